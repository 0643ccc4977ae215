package osrs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Supplier;

import host.HostCallbacks;
import net.runelite.api.Client;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.hooks.Callbacks;

/**
 * The main class: the running client and the static game state that the other classes share.
 */
public final class client extends GameShell implements Client
{
	// The running client, as the host sees it.
	static client clientInstance;

	static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(client.class);

	// The load stage that GameLoader.advanceLoadState runs next.
	static LoadStage loadStage = LoadStage.INIT_ARCHIVES;

	// Low-memory mode.
	static boolean lowMemoryMode;

	// Gathers the platform details taken once the fonts are loaded.
	static Supplier<Object> platformInfo = () -> System.getProperty("os.name") + " " + System.getProperty("os.arch") + " " + System.getProperty("os.version") + ", Java " + System.getProperty("java.version") + ", " + Runtime.getRuntime().availableProcessors() + " cpus, " + (Runtime.getRuntime().maxMemory() >> 20) + " MB";

	// The loaded fonts by font type.
	static HashMap loadedFonts;

	// The archives with ids 0 to 20, by id.
	static IndexStore[] archivesById = new IndexStore[21];

	// The game cycle.
	static int gameCycle;

	// Change markers: field751 and field754 take the value of field551.
	static int field551;
	static int field751;
	static int field754;

	static OutgoingBuffer serverConnection;

	// The server's packet types by opcode, and the players that the player info packets update.
	static final LocationType[] serverPackets = WholeRegionData.getAllTypes();
	static final EntityTable players = new EntityTable();
	// The zone packets of opcodes 7 to 20, in order.
	static final ZonePacket[] zonePackets = {ZonePacket.SPOT_ANIM, ZonePacket.LOC_ANIM, ZonePacket.OBJ_CUSTOMISE, ZonePacket.OBJ_UPDATE, ZonePacket.OBJ_DEL, ZonePacket.LOC_DEL, ZonePacket.OBJ_COUNT, ZonePacket.LOC_ADD_WITH_OPS, ZonePacket.OBJ_ADD, ZonePacket.AREA_SOUND, ZonePacket.LOC_ADD, ZonePacket.OBJ_ADD_DETAILED, ZonePacket.LOC_MERGE, ZonePacket.PROJECTILE};

	// Key state: primary holds the keys that are down.
	static FlagTable keyboardState = new FlagTable();

	// The world views, the top-level one among them.
	static WorldViewList worldViews = new WorldViewList();
	// The worker that fetches the client's web requests (world list, content components); https
	// goes through the client's own TLS.
	static RequestWorker webWorker;

	// The player index list.
	static ActorList playersInView = new ActorList();

	// The right-click menu, and whether it is open.
	static Menu rightClickMenu = new Menu();
	static boolean menuOpen;

	// The groups opened inside layers, by the layer component's id.
	static NodeHashTable subInterfaces = new NodeHashTable(8);

	static PathFinder pathFinder = new PathFinder();
	// The walker that walks find their routes for, put on the local player's tile: the server moves
	// the player itself.
	static final ActorModel walker = new ActorModel();
	/**
	 * walk marks the unused slots with -1. A route that fills all 50 slots is bounded by the array
	 * length instead.
	 */
	static int[] pathBufferX = new int[50];
	static int[] pathBufferY = new int[50];

	static LoginStep loginStep;
	static int membersFlag;
	static int tickBase;
	static int chatMode;
	static String chatFilterText = "";
	static boolean doubleScale;
	static boolean ready;
	static boolean useAltQueue;

	// Index of the local player.
	static int localPlayerIndex = -1;
	static int hiddenPlayerIndex = -1;
	// Whether the local player is drawn (placed before the others).
	static boolean drawLocalPlayer = true;
	// The most world entities outside the selected view that a frame draws.
	static int worldEntityDrawLimit = 10;

	// Camera: yaw target, pitch, their speeds and the last drag position.
	static int cameraYawTarget;
	static int cameraPitchTarget = 128;
	static int cameraYawSpeed;
	static int cameraPitchSpeed;
	static int cameraDragX;
	static int cameraDragY;
	// Camera mode: 0 follows the target, 1 is moved by the keys.
	static int cameraMode;
	static int focusHeightOffset;
	static int freeCameraSpeed;
	static int freeCameraNormalSpeed;
	static int freeCameraFastSpeed;
	static boolean freeCameraSnapToPlayer;
	static int freeCameraDirection = -1;
	static int freeCameraVertical;
	static int cameraPitchFloor;
	static int followedNpcIndex = -1;
	static int field621;
	static int field720;
	static double minimapZoom = 4.0D;
	// The mouse wheel's notches this cycle, and whether they zoom the minimap (nothing here turns
	// that off).
	static int mouseWheelNotches;
	static boolean wheelZoomsMinimap = true;
	// The camera zoom at the smallest and the largest viewport height, 256 for none.
	static int smallViewportZoom = 256;
	static int largeViewportZoom = 256;

	// Camera shake per axis.
	static boolean[] cameraShakeActive = new boolean[5];
	static int[] cameraShakeAmplitude = new int[5];
	static int[] cameraShakeFrequency = new int[5];
	static int[] cameraShakeJitter = new int[5];
	static int[] cameraShakePhase = new int[5];

	// The viewport.
	static int sceneViewportX;
	static int sceneViewportY;
	static int sceneViewportWidth;
	static int sceneViewportHeight;
	// The scene's draw mode, whether the alternate camera takes the pose, and whether the clip is
	// reset after the scene.
	static int sceneDrawMode;
	static boolean altCameraMode;
	static boolean resetClipAfterScene;

	// Screen position of the entity being drawn, and the queued overhead texts.
	static int projectedScreenX;
	static int projectedScreenY;
	static int overheadTextCount;
	static int overheadTextLimit = 50;
	static int[] overheadTextHalfWidth = new int[50];
	static int[] overheadTextHeight = new int[50];
	static int[] overheadTextX = new int[50];
	static int[] overheadTextY = new int[50];
	static int[] overheadTextColorCode = new int[50];
	static int[] overheadTextEffect = new int[50];
	static int[] overheadTextCycle = new int[50];
	static int[][] overheadTextColors = new int[50][];
	static String[] overheadTexts = new String[50];
	// The public and trade chat modes.
	static int publicChatMode;
	static int tradeChatMode;

	// Hint arrow.
	static int hintArrowType;
	static int hintArrowPlayerIndex;
	static int hintArrowNpcIndex;
	static int hintArrowTileX;
	static int hintArrowTileY;
	static int hintArrowHeight;
	static int hintArrowOffsetX;
	static int hintArrowOffsetY;
	// The ticks that animated textures scroll by.
	static int textureScrollTicks;

	// Head icon sprites by key.
	static LruList overheadIconCache = new LruList(64, ModeFlag.DEFAULT);

	// Scrollbar colours.
	static int scrollbarThumbHighlight;
	static int scrollbarTrackColor;
	static int scrollbarThumbColor;
	static int scrollbarThumbShadow;

	// Destination flag and the last menu click.
	static int destinationX;
	static int destinationY;
	static int clickCrossX;
	static int clickCrossY;
	static int clickCrossType;
	static int clickCrossFrames;

	// Minimap state: input is taken in states 0 and 3.
	static int minimapState;
	// The game cycle at which the player positions were recorded.
	static int playerPositionsCycle;

	// Selected item and spell.
	static int itemSelected;
	static String selectedItemName;
	static boolean spellSelected;
	static String selectedSpellAction;
	static String selectedSpellName;
	static int selectedSpellChildIndex;
	static int selectedSpellItemId = -1;
	static Widget pendingContinueWidget;

	// Player right-click options.
	static String[] playerOptions = new String[8];
	static boolean[] playerOptionLowPriority = new boolean[8];
	// The menu action of each player option slot (44 to 51).
	static int[] playerOptionMenuActions = {44, 45, 46, 47, 48, 49, 50, 51};
	static ModeCode playerAttackOptionMode;

	// Loc type to scene layer.
	static int[] locTypeLayers = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	// The plane that zone packets apply to; -1 for the current one.
	static int zonePlane = -1;

	// Queued sound effects; an area sound has its tile and radius in queuedSoundAreas.
	static int queuedSoundCount;
	/**
	 * The sound packet drops a sound once 50 are queued.
	 */
	static int[] queuedSoundIds = new int[50];
	static SoundEffect[] queuedSoundEffects = new SoundEffect[50];
	/**
	 * The x tile is in bits 16 and up, the y tile in bits 8 to 15 and the radius in bits 0 to 7. A
	 * value of 0 marks a plain sound.
	 */
	static int[] queuedSoundAreas = new int[50];
	static int[] queuedSoundLoops = new int[50];
	static int[] queuedSoundDelays = new int[50];
	static int[] queuedSoundSettings = new int[50];

	// Minimap icons.
	static int minimapIconCount;
	static MapIcons[] minimapIcons = new MapIcons[1000];
	static int[] minimapIconTileX = new int[1000];
	static int[] minimapIconTileY = new int[1000];

	// Npc update lists: removed and updated indices.
	static int removedNpcCount;
	static int[] removedNpcIndices = new int[65536];
	static int updatedNpcCount;
	static int[] updatedNpcIndices = new int[65536];
	// Npc facing by the 3 bits that a new npc is sent with.
	static int[] npcSpawnOrientations = {768, 1024, 1280, 512, 1536, 256, 0, 1792};
	static int field765;

	// Region loading: dynamic flag and the chunk templates.
	static boolean dynamicRegion;
	/**
	 * 4 planes by 13 by 13 chunks.
	 */
	static int[][][] worldViewRegionChunks = new int[4][13][13];
	static int[][][] dynamicRegionChunks = new int[4][13][13];
	// Scene draws, and whether the local player is in one of the listed areas.
	static int sceneDrawCount;
	static int playerInListedArea;

	// Skills: current levels, levels and experience.
	static int[] skillCurrentLevels = new int[25];
	static int[] skillBaseLevels = new int[25];
	static int[] skillExperience = new int[25];
	// The values of CS1 ops 11 and 12, and whether this is a members world.
	static int cs1Op11Value;
	static int cs1Op12Value;
	static boolean membersWorld;

	static ClanChannelImpl[] clanChannels = new ClanChannelImpl[3];
	static int currentWorld;
	static PlayerAppearance localPlayerAppearance;
	static String field503;
	// The top-level interface group, -1 for none.
	static int rootInterface = -1;
	static int logoutTimer;
	static byte[] field866;

	// The script event running now.
	static ClientScriptEvent runningScriptEvent;
	static InputFocus textInputFocus = new InputFocus();

	static boolean dynamicRegionLoaded;
	static boolean field498;
	static boolean showLoadingMessage;
	static boolean field542;
	static boolean usernameRemembered;
	static boolean deferWalkTilePick;
	static boolean field846;
	static boolean field718;
	static boolean field836;
	static boolean field841;
	static int field893;
	static Object field699;
	static Object field793;
	static Object field840;

	private final Callbacks callbacks;

	// The update server, and when the next connection to it may be tried.
	String updateHost;
	int updatePort;
	long nextConnect;
	// The opcode of the server packet being read.
	int opcode;

	// The title sprites drawn on the login screen, taken once the title screen is loaded.
	MapIcons logo;
	MapIcons titleBox;

	/**
	 * The last client constructed becomes clientInstance.
	 */
	client(Callbacks callbacks)
	{
		this.callbacks = callbacks;
		clientInstance = this;
	}

	// Starts the client in its window.
	public static void main(String[] args) throws IOException
	{
		create(loadSettings()).startShell(Interfaces.WIDTH, Interfaces.HEIGHT);
	}

	// The settings file.
	static Properties loadSettings() throws IOException
	{
		Properties settings = new Properties();
		// A missing resource leaves the settings empty. Every key is then "" unless a system
		// property sets it.
		try (InputStream in = client.class.getResourceAsStream("/client.properties"))
		{
			if (in != null)
			{
				settings.load(in);
			}
		}
		return settings;
	}

	// Sets up the disk cache and the update-server loader and creates the client.
	static client create(Properties settings) throws IOException
	{
		String cacheDir = setting(settings, "cache.dir");
		// An empty cache.dir falls back to "cache" under the working directory.
		CacheLoader.initCache(new File(cacheDir.isEmpty() ? "cache" : cacheDir).getAbsolutePath(), null, "");
		ReflectionData.store = new SectorStore(UpdateProtocol.instance.masterIndex, CacheFiles.dataFile, CacheFiles.masterIndexFile, 500000);
		ExtraConfigHolder.onDemandLoader = new OnDemandLoader();
		ValueType.lookup = new Lookup();
		SettingsWriter.read(ValueType.lookup);
		GameShell.shellTasks = new TaskHandler();
		client shell = new client(new HostCallbacks());
		shell.updateHost = setting(settings, "update.host");
		// Integer.parseInt("") throws NumberFormatException, so update.port, game.port and world
		// must be set.
		shell.updatePort = Integer.parseInt(setting(settings, "update.port"));
		LoginFlow.host = setting(settings, "game.host");
		LoginFlow.port = Integer.parseInt(setting(settings, "game.port"));
		// The keys are hexadecimal. An empty value throws NumberFormatException here as well.
		LoginFlow.modulus = new BigInteger(setting(settings, "login.key.modulus"), 16);
		LoginFlow.exponent = new BigInteger(setting(settings, "login.key.exponent"), 16);
		webWorker = new HttpFetchTask(false);
		GameWorld.listUrl = setting(settings, "worldlist.url");
		SoundLock.outputFile = setting(settings, "audio.file");
		currentWorld = Integer.parseInt(setting(settings, "world"));
		return shell;
	}

	// A setting: the system property of that name when it is set, else the value in the settings file.
	static String setting(Properties settings, String key)
	{
		// A system property wins over the file. Both values are trimmed, and an unset key gives
		// "".
		return System.getProperty(key, settings.getProperty(key, "")).trim();
	}

	// One cycle: takes the input, keeps the update-server connection, pumps its loader and, while
	// loading, runs the next load stage; then the login screen or the login connection.
	@Override
	void doCycle()
	{
		// The counter is incremented first, so all of this cycle's work sees the new value.
		++gameCycle;
		MouseHandler.poll();
		KeyHandler.poll();
		OnDemandLoader loader = ExtraConfigHolder.onDemandLoader;
		boolean connected;
		// The pump runs under the loader's monitor, so it never overlaps other code that
		// synchronizes on the same loader.
		synchronized (loader)
		{
			connected = OnDemandLoader.pump(loader);
		}

		// A reconnect is tried only after a failed pump. connectUpdateServer limits the tries to
		// one every two seconds.
		if (!connected)
		{
			this.connectUpdateServer();
		}

		if (GameState.current == 0 || GameState.current == 5)
		{
			// When loading reaches the login screen, the session is reset in the same cycle,
			// before the login input below runs.
			GameLoader.advanceLoadState();
			if (GameState.current == 10)
			{
				NetworkStream.resetSession(false);
			}
		}

		if (GameState.current == 10 || GameState.current == 24)
		{
			this.loginScreenInput();
		}
		else if (GameState.current == 20)
		{
			LoginFlow.process();
		}
		else if (GameState.current == 25)
		{
			// A region is loading: its groups are fetched before any further packet is read.
			SceneBuilder.process();
		}
		else if (GameState.current == 30 && serverConnection != null)
		{
			this.processServerPackets();
			FriendSystem.refreshPending(SocialState.friendSystem);
			Interfaces.cycle();
			SceneLocs.process();
			// The actor, camera, input and sound steps need the local player, which the server may
			// not have sent yet.
			if (ClientHolder.localPlayer != null)
			{
				Npc.stepActors();
				GameCanvas.updateCamera();
				this.worldInput();
				playSoundEffects();
				AmbientSoundNode.update();
			}
		}

		// The music system runs every cycle, in every state.
		MusicSystem.process();
	}

	// Plays the queued sound effects: each waits its delay (in cycles), then is synthesized from the
	// sound effects archive, resampled to the output rate and mixed, as often as its loops say, at
	// the sound effect volume or, for an area sound (tile and radius in queuedSoundAreas), at the area
	// sound volume less with the local player's distance.
	static void playSoundEffects()
	{
		for (int i = 0; i < queuedSoundCount; ++i)
		{
			if (queuedSoundDelays[i] > 0)
			{
				// The delay counts down once per cycle; the sound stays in the queue while it
				// waits.
				--queuedSoundDelays[i];
				continue;
			}

			if (queuedSoundEffects[i] == null)
			{
				queuedSoundEffects[i] = SoundEffect.loadSoundEffect(GameWorld.soundEffectsArchive, queuedSoundIds[i], 0);
				// a sound whose group is in the archive waits until it is loaded
				if (queuedSoundEffects[i] == null && IndexChecker.getFileIds(GameWorld.soundEffectsArchive, queuedSoundIds[i]) != null)
				{
					continue;
				}
			}

			int volume = Lookup.getSoundEffectVolume(ValueType.lookup);
			if (queuedSoundAreas[i] != 0)
			{
				int range = (queuedSoundAreas[i] & 255) + 1;
				// The distance is the larger of the x and y gaps, taken from the local player's
				// first path tile.
				int distance = Math.max(Math.abs((queuedSoundAreas[i] >> 16) - ClientHolder.localPlayer.pathX[0]), Math.abs((queuedSoundAreas[i] >> 8 & 255) - ClientHolder.localPlayer.pathY[0]));
				// The range is the radius plus 1. For example, radius 4 gives range 5; at 2 tiles
				// the volume is the area volume times 3/5, and at 5 or more tiles it is 0.
				volume = ValueType.lookup.areaSoundVolume * Math.max(range - distance, 0) / range;
			}

			// A sound that never loaded, or has no volume, still reaches the removal below and is
			// dropped unplayed.
			if (queuedSoundEffects[i] != null && volume > 0)
			{
				SoundStream stream = new SoundStream(SoundBuffer.resample(queuedSoundEffects[i]), 256, volume << 9, 8192);
				// The loop count is loops - 1, so loops 1 plays once. The packet handler never
				// queues loops 0.
				stream.setLoopCount(queuedSoundLoops[i] - 1);
				AbstractNameableRegistry.soundEffectMixer.addStream(stream);
			}

			// Removal shifts the later entries down, and --i makes the loop revisit this index,
			// which now holds the next sound.
			--queuedSoundCount;
			for (int j = i; j < queuedSoundCount; ++j)
			{
				queuedSoundIds[j] = queuedSoundIds[j + 1];
				queuedSoundEffects[j] = queuedSoundEffects[j + 1];
				queuedSoundAreas[j] = queuedSoundAreas[j + 1];
				queuedSoundLoops[j] = queuedSoundLoops[j + 1];
				queuedSoundDelays[j] = queuedSoundDelays[j + 1];
				queuedSoundSettings[j] = queuedSoundSettings[j + 1];
			}

			--i;
		}
	}

	// The mouse in the world: the wheel's notches, a click on the minimap, the menu's clicks, then
	// the walk to the tile that the scene picked for a walk entry.
	void worldInput()
	{
		// The wheel delta is taken once per cycle, which also consumes it.
		mouseWheelNotches = GameShell.wheel.takeWheelDelta();
		TileImpl.handleMinimapInput(MinimapRenderer.widget, 550, 4);
		Menu.processInput();
		SceneGraph scene = GameShell.topLevelWorldView.scene;
		if (scene.selectedX != -1 && scene.walkSelected)
		{
			// The mode is 1 while key 82 is set in keyboardState, and 0 otherwise.
			walk(scene.selectedX, scene.selectedY, FlagTable.isSet(keyboardState, 82) ? 1 : 0, ClientPacket.MOVE_GAMECLICK);
			clickCrossX = MouseHandler.currentPressedX;
			clickCrossY = MouseHandler.currentPressedY;
			clickCrossType = 1;
			clickCrossFrames = 0;
			// The pick is cleared so that one pick sends one walk.
			scene.selectedX = -1;
		}
	}

	/**
	 * Walks the local player toward a tile of the top-level view: ByteValueHandler.pathTo finds the
	 * route over the collision (for the stand-in walker on the player's tile) and leaves its turns
	 * in pathBufferX/Y, the end last: the tile itself or, when it cannot be reached, the nearest tile
	 * reached. The walk packet sends that end (world tile) and the run mode, and the flag marks it;
	 * nothing is sent when the route finder gives no tile.
	 */
	static void walk(int tileX, int tileY, int mode, ClientPacket type)
	{
		NpcDefinition view = GameShell.topLevelWorldView;
		// The walker must stand on the player's tile before the route is found, or the route
		// starts from its old position.
		walker.pathX[0] = ClientHolder.localPlayer.pathX[0];
		walker.pathY[0] = ClientHolder.localPlayer.pathY[0];
		// Only the X buffer is cleared, because only X marks where the route ends.
		java.util.Arrays.fill(pathBufferX, -1);
		ByteValueHandler.pathTo(view, walker, tileX, tileY, MovementType.ONE);
		int end = 0;
		while (end < pathBufferX.length && pathBufferX[end] != -1)
		{
			++end;
		}

		if (end > 0)
		{
			OutgoingPacket packet = PacketBuilder.create(type, serverConnection.outgoingCipher);
			// The route is in view tiles; adding the view's base sends world tiles. The
			// destination flag keeps view tiles.
			packet.buffer.writeShort(pathBufferX[end - 1] + view.baseX);
			packet.buffer.writeShort(pathBufferY[end - 1] + view.baseY);
			packet.buffer.writeByte(mode);
			serverConnection.enqueue(packet);
			destinationX = pathBufferX[end - 1];
			destinationY = pathBufferY[end - 1];
		}
	}

	// Handles the server's packets that have arrived, then sends the client's queued packets; a
	// lost connection goes back to the login screen.
	void processServerPackets()
	{
		try
		{
			// At most 100 packets are read per cycle, and reading stops once a packet moves the
			// state off 30. The rest stay buffered for a later cycle.
			for (int count = 0; count < 100 && GameState.current == 30 && this.readServerPacket(); ++count)
			{
			}

			ReflectionRequests.answer();
			serverConnection.flushBuffer();
		}
		catch (IOException e)
		{
			// The connection is nulled, so doCycle's game branch stops until a new login.
			serverConnection.closeStream();
			serverConnection = null;
			LoginMessages.setMessage("", "Connection lost.", "");
			GameState.set(10);
		}
	}

	// Reads one packet into the connection's buffer once all of it has arrived: the opcode through
	// the server's cipher, then the length for types without a fixed one, then the payload.
	boolean readServerPacket() throws IOException
	{
		OutgoingBuffer connection = serverConnection;
		NetworkStream stream = connection.networkStream;
		Packet packet = connection.incomingPacket;
		// The type and length persist across calls, so a packet that arrives in pieces resumes
		// without re-reading the opcode or advancing the cipher twice.
		if (connection.incomingType == null)
		{
			if (!stream.ready(1))
			{
				return false;
			}

			stream.read(packet.data, 0, 1);
			// The opcode is the byte minus the cipher's next value, kept to 0 to 255. The cipher
			// advances exactly once per packet.
			this.opcode = packet.data[0] - IsaacRandom.nextInt(packet.cipher) & 255;
			connection.incomingType = serverPackets[this.opcode];
			connection.incomingLength = connection.incomingType.length;
		}

		if (connection.incomingLength < 0)
		{
			// A negative length gives the size of the length field. For example, -1 reads one byte
			// (0 to 255), and -2 reads two bytes big-endian, so 0x01 0x2C is 300.
			int size = -connection.incomingLength;
			if (!stream.ready(size))
			{
				return false;
			}

			stream.read(packet.data, 0, size);
			// This overwrites the marker, so a retry while the payload is incomplete skips
			// straight to the payload.
			connection.incomingLength = size == 1 ? packet.data[0] & 255 : (packet.data[0] & 255) << 8 | packet.data[1] & 255;
		}

		if (!stream.ready(connection.incomingLength))
		{
			return false;
		}

		stream.read(packet.data, 0, connection.incomingLength);
		packet.offset = 0;
		LocationType type = connection.incomingType;
		// The type is cleared before handling, so the next call starts with a fresh opcode.
		// incomingLength still holds this packet's length.
		connection.incomingType = null;
		this.handleServerPacket(type, this.opcode, connection.incomingLength, packet);
		return true;
	}

	// Hands a server packet to its handler.
	void handleServerPacket(LocationType type, int opcode, int length, Packet packet)
	{
		// Type matches are tested before the opcode ranges, so a type matched here never reaches a
		// range below.
		if (type == LocationType.TYPE_0 || type == LocationType.TYPE_1)
		{
			FriendSystem.loadRegion(type == LocationType.TYPE_1, packet);
		}
		else if (type == LocationType.TYPE_2)
		{
			EntityTable.initLocalPlayer(players, packet);
		}
		else if (type == LocationType.TYPE_3)
		{
			players.applyUpdate(packet, length);
		}
		else if (type == LocationType.TYPE_4 || type == LocationType.TYPE_5)
		{
			// New NPCs are placed relative to the local player's tile.
			SceneBase.baseX = ClientHolder.localPlayer.pathX[0];
			DataStore.baseY = ClientHolder.localPlayer.pathY[0];
			SceneSyncTask.readSlotUpdates(GameShell.topLevelWorldView, type == LocationType.TYPE_5, packet);
		}
		else if (type == LocationType.TYPE_6)
		{
			// These set the zone base and plane that the following zone packets use.
			KeyCodec.zoneBaseX = Buffer.readUnsignedByte(packet);
			KeyCodec.zoneBaseY = Buffer.readUnsignedByte(packet);
			zonePlane = Buffer.readUnsignedByte(packet);
		}
		else if (type == LocationType.TYPE_21)
		{
			int inventory = packet.readInt();
			int size = packet.readUnsignedShort();
			Widget container = ClanChannelImpl.widgetDefinitions.getEntry(inventory);
			for (int slot = 0; slot < size; ++slot)
			{
				int item = packet.readUnsignedShort();
				int quantity = packet.readInt();
				// The table stores item - 1, so a sent 0 is stored as -1. The widget gets the
				// value as sent, and slots past its arrays go only to the table.
				PairTable.setEntry(inventory, slot, item - 1, quantity);
				if (container != null && container.itemIds != null && slot < container.itemIds.length)
				{
					container.itemIds[slot] = item;
					container.itemCounts[slot] = quantity;
				}
			}
		}
		else if (type == LocationType.TYPE_22)
		{
			// Slot bytes 1 to 8 give indices 0 to 7.
			int slot = Buffer.readUnsignedByte(packet) - 1;
			playerOptionLowPriority[slot] = Buffer.readUnsignedByte(packet) == 1;
			String option = packet.readCString();
			// The text "null", in any case, clears the option.
			playerOptions[slot] = option.equalsIgnoreCase("null") ? null : option;
		}
		else if (opcode >= 23 && opcode <= 26)
		{
			MovingEntity.readPacket(type, packet);
		}
		else if (type == LocationType.TYPE_27)
		{
			hintArrowType = Buffer.readUnsignedByte(packet);
			if (hintArrowType == 1)
			{
				hintArrowNpcIndex = packet.readUnsignedShort();
			}
			else if (hintArrowType == 10)
			{
				hintArrowPlayerIndex = packet.readUnsignedShort();
			}
			else if (hintArrowType == 2)
			{
				hintArrowTileX = packet.readUnsignedShort();
				hintArrowTileY = packet.readUnsignedShort();
				hintArrowOffsetX = Buffer.readUnsignedByte(packet);
				hintArrowOffsetY = Buffer.readUnsignedByte(packet);
				hintArrowHeight = Buffer.readUnsignedByte(packet);
			}
		}
		else if (type == LocationType.TYPE_70)
		{
			// a sound effect: its id, loops and delay in cycles
			int id = packet.readUnsignedShort();
			int loops = Buffer.readUnsignedByte(packet);
			int delay = packet.readUnsignedShort();
			// The sound is dropped when the sound volume is 0, when loops is 0 or when 50 are
			// queued. It is still read, so the packet is consumed.
			if (Lookup.getSoundEffectVolume(ValueType.lookup) != 0 && loops > 0 && queuedSoundCount < 50)
			{
				queuedSoundIds[queuedSoundCount] = id;
				queuedSoundEffects[queuedSoundCount] = null;
				queuedSoundAreas[queuedSoundCount] = 0;
				queuedSoundLoops[queuedSoundCount] = loops;
				queuedSoundDelays[queuedSoundCount] = delay;
				queuedSoundSettings[queuedSoundCount] = 0;
				++queuedSoundCount;
			}
		}
		else if (type == LocationType.TYPE_71)
		{
			// a song (65535 for none: the music stops) with the fade-out delay and length of the song
			// playing, then the delay and fade-in length of the new one, in cycles
			int song = packet.readUnsignedShort();
			ArrayList<Integer> songs = new ArrayList<>();
			songs.add(song == 65535 ? -1 : song);
			// Java evaluates arguments left to right, so the four shorts are read in their stored
			// order.
			SelectionDispatcher.dispatchSelection(songs, packet.readUnsignedShort(), packet.readUnsignedShort(), packet.readUnsignedShort(), packet.readUnsignedShort());
		}
		else if (type == LocationType.TYPE_95)
		{
			ReflectionTable.readReflectionCheck(packet);
		}
		else if (opcode >= 30 && opcode <= 38)
		{
			Interfaces.readPacket(opcode, packet);
		}
		else if (opcode >= 7 && opcode <= 20)
		{
			ObjectPacketHandler.handleObjectPacket(zonePackets[opcode - 7]);
		}
		else if (opcode >= 50 && opcode <= 62)
		{
			this.handleSocialPacket(type, length, packet);
		}
	}

	// The friend and ignore lists, friends chat, clan channel and settings, and chat messages.
	void handleSocialPacket(LocationType type, int length, Packet packet)
	{
		FriendSystem social = SocialState.friendSystem;
		if (type == LocationType.TYPE_50)
		{
			FriendSystem.onFriendPacket(social, packet, length);
		}
		else if (type == LocationType.TYPE_51)
		{
			social.ignoreTable.readRecords(packet, length);
			Logger.refresh();
			SocialListeners.onChanged();
		}
		else if (type == LocationType.TYPE_52)
		{
			social.setStateReady();
		}
		else if (type == LocationType.TYPE_53)
		{
			FriendsChatList.readChannel(packet, length);
		}
		else if (type == LocationType.TYPE_54 && ClanChat.current != null)
		{
			ClanChat.current.readMember(packet);
			ClanChat.current.sort();
		}
		else if (type == LocationType.TYPE_55)
		{
			// A clan channel slot (-1: the global one), then the channel or nothing.
			int slot = packet.readByte();
			// A length of 1 means only the slot byte was sent, which clears that slot.
			ClanChannelImpl channel = length == 1 ? null : new ClanChannelImpl(packet);
			if (slot < 0)
			{
				GlobalList.channel = channel;
			}
			else
			{
				clanChannels[slot] = channel;
			}
		}
		else if (type == LocationType.TYPE_56)
		{
			int slot = packet.readByte();
			new ChangeSet(packet).applyChanges(slot < 0 ? GlobalList.channel : clanChannels[slot]);
		}
		else if (type == LocationType.TYPE_57)
		{
			int slot = Buffer.readUnsignedByte(packet);
			// A length of 1 means only the slot byte was sent, which clears that slot.
			ClanChat.settings[slot] = length == 1 ? null : new IndexedArrays(packet);
		}
		else if (type == LocationType.TYPE_58)
		{
			int slot = Buffer.readUnsignedByte(packet);
			ScriptInstructions.apply(new ScriptInstructions(packet), ClanChat.settings[slot]);
		}
		else if (type == LocationType.TYPE_59)
		{
			int chatType = Buffer.readUnsignedByte(packet);
			// A flag byte of 1 means a sender name follows. Otherwise the sender is "".
			String sender = Buffer.readUnsignedByte(packet) == 1 ? packet.readCString() : "";
			Logger.log(chatType, sender, packet.readCString());
		}
		else if (type == LocationType.TYPE_60 || type == LocationType.TYPE_61)
		{
			// A private message from a player (chat type 3) unless ignored, or the echo of one sent
			// to a player (chat type 6).
			ReflectionRef name = new ReflectionRef(packet.readCString(), LoginTypes.current);
			IconType account = (IconType)ArrayUtils.find(CurrentScene.getAll(), Buffer.readUnsignedByte(packet));
			String text = TextFormatter.format(ChatFilter.apply(TextCodec.decode(packet)));
			if (type == LocationType.TYPE_61)
			{
				Logger.log(6, ReflectionRef.toDisplayName(name), text);
			}
			else if (!account.ignorable || !social.isIgnored(name))
			{
				Logger.log(3, ReflectionRef.toDisplayName(name), text);
			}
		}
		else if (type == LocationType.TYPE_62)
		{
			publicChatMode = Buffer.readUnsignedByte(packet);
			Cache.privateChatMode = ModeFlag.forId(Buffer.readUnsignedByte(packet));
			tradeChatMode = Buffer.readUnsignedByte(packet);
		}
	}

	// The login screen's keys and clicks: typing edits the focused field (on the PIN step, the PIN's
	// digits), Tab moves the focus, Enter or Login starts the login, Escape or Cancel clears the fields.
	void loginScreenInput()
	{
		for (int i = 0; i < KeyHandler.count; ++i)
		{
			// This is checked per key, so a key that changes the step affects the keys after it.
			boolean pinStep = LoginScreen.step == LoginScreen.PIN_STEP;
			int key = KeyHandler.keys[i];
			char typed = KeyHandler.chars[i];
			String text = pinStep ? LoginInput.pinText : LoginView.focusedField == 0 ? LoginFields.username : LoginFields.password;
			if (key == KeyEvent.VK_ENTER)
			{
				this.submitLogin();
			}
			else if (key == KeyEvent.VK_ESCAPE)
			{
				NetworkStream.resetSession(true);
			}
			else if (key == KeyEvent.VK_TAB)
			{
				// The focus toggles between 0 (username) and 1 (password).
				LoginView.focusedField = 1 - LoginView.focusedField;
			}
			else if (key == KeyEvent.VK_BACK_SPACE && !text.isEmpty())
			{
				this.setLoginText(pinStep, text.substring(0, text.length() - 1));
			}
			else if (typed != 0 && (!pinStep || Character.isDigit(typed)))
			{
				this.setLoginText(pinStep, text + typed);
			}
		}

		if (MouseHandler.currentPressedButton == 1)
		{
			// The position is made relative to the login box, which is centred and 171 from the
			// top as in drawLoginScreen.
			int x = MouseHandler.currentPressedX - (this.buffer.width / 2 - 180);
			int y = MouseHandler.currentPressedY - 171;
			// The Login button is box x 40 to 159 and y 140 to 173; Cancel is x 200 to 319 at the
			// same height.
			if (y >= 140 && y < 174 && x >= 40 && x < 160)
			{
				this.submitLogin();
			}
			else if (y >= 140 && y < 174 && x >= 200 && x < 320)
			{
				NetworkStream.resetSession(true);
			}
			else if (LoginScreen.step != LoginScreen.PIN_STEP && x >= 40 && x < 320 && y >= 66 && y < 106)
			{
				// The fields split at y 86. For example, a click at y 90 focuses the password.
				LoginView.focusedField = y < 86 ? 0 : 1;
			}
		}
	}

	void setLoginText(boolean pinStep, String text)
	{
		if (pinStep)
		{
			LoginInput.pinText = text;
		}
		else if (LoginView.focusedField == 0)
		{
			LoginFields.username = text;
		}
		else
		{
			LoginFields.password = text;
		}
	}

	// Starts the login once a username and a password are typed; on the PIN step the PIN is sent.
	void submitLogin()
	{
		if (LoginScreen.step == LoginScreen.PIN_STEP)
		{
			LoginPinScreen.submitPin();
		}
		else if (LoginFields.username.trim().isEmpty())
		{
			LoginMessages.setMessage("", "Please enter your username.", "");
		}
		else if (LoginFields.password.isEmpty())
		{
			LoginMessages.setMessage("", "Please enter your password.", "");
		}
		else
		{
			LoginMessages.setMessage("", "Connecting to server...", "");
			GameState.set(20);
		}
	}

	// Opens a new connection to the update server and hands it to the loader; after a failed try
	// the next one waits two seconds.
	void connectUpdateServer()
	{
		long now = Clock.millis();
		if (now < this.nextConnect)
		{
			return;
		}

		// The next try is set before this one, so even a connect that blocks its full 2000 ms
		// waits before retrying.
		this.nextConnect = now + 2000L;
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(this.updateHost, this.updatePort), 2000);
			ExtraConfigHolder.onDemandLoader.setConnection(new BufferedSocket(socket, 40000, 5000), GameState.current > 20);
		}
		catch (IOException e)
		{
			logger.debug("update server connection failed", e);
			try
			{
				// A failed socket is closed here, since the loader never receives it.
				socket.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

	// Draws the frame into the pixel buffer and shows it: the loading screen until the login
	// screen (game state 10) is reached.
	@Override
	void draw()
	{
		PixelBuffer.setAsDrawTarget(this.buffer);
		Painter2D.clear();
		// Game states 10 to 24 all show the login screen.
		if (GameState.current >= 10 && GameState.current <= 24)
		{
			this.drawLoginScreen();
			this.buffer.flush();
		}
		else if (GameState.current == 30 && ClientHolder.localPlayer != null && GameShell.topLevelWorldView.scene != null)
		{
			// The game frame: the scene in the viewport, with its overlays, and the minimap.
			Tier.drawScene(4, 4, 512, 334);
			Painter2D.resetClip();
			this.drawCross();
			// The menu is built only while it is closed, so an open menu keeps the entries it
			// opened with.
			if (!menuOpen)
			{
				MenuBuilder.build();
			}

			MinimapRenderer.draw(550, 4, 210, 160);
			Logger.draw(4, 345, 512, 150);
			Painter2D.resetClip();
			Interfaces.draw();
			Menu.draw();
			this.buffer.flush();
		}
		else
		{
			LoadingScreen.draw(this.buffer.width / 2, this.buffer.height / 2 - 18);
			this.buffer.flush();
			// The window's font stands in until LoadingScreen.font has loaded.
			if (LoadingScreen.font == null)
			{
				this.drawLoadingText();
			}
		}
	}

	// The cross where the last click acted, for 20 frames: yellow for a walk (clickCrossType 1), red for
	// the other actions (2).
	void drawCross()
	{
		if (clickCrossType != 0 && clickCrossFrames < 20)
		{
			int color = clickCrossType == 1 ? 16776960 : 16711680;
			Painter2D.drawLine(clickCrossX - 4, clickCrossY - 4, clickCrossX + 4, clickCrossY + 4, color);
			Painter2D.drawLine(clickCrossX - 4, clickCrossY + 4, clickCrossX + 4, clickCrossY - 4, color);
			// Frames are counted per draw, not per game cycle.
			++clickCrossFrames;
		}
	}

	// Until the client's fonts are loaded, the loading text is drawn with the window's own font.
	void drawLoadingText()
	{
		Graphics graphics = this.canvas.getGraphics();
		if (graphics != null)
		{
			int centerX = this.buffer.width / 2;
			int top = this.buffer.height / 2 - 18;
			graphics.setFont(new Font("Helvetica", Font.BOLD, 13));
			FontMetrics metrics = graphics.getFontMetrics();
			graphics.setColor(Color.WHITE);
			String title = "Loading - please wait...";
			graphics.drawString(title, centerX - metrics.stringWidth(title) / 2, top - 8);
			graphics.drawString(LoadingScreen.text, centerX - metrics.stringWidth(LoadingScreen.text) / 2, top + 22);
			graphics.dispose();
		}
	}

	// The login screen: the logo and the title box sprites, and over them a plain login box with
	// its text in the client's fonts.
	void drawLoginScreen()
	{
		// While either sprite is missing, both loads are retried every frame.
		if (this.titleBox == null)
		{
			this.logo = SpriteLoader.loadSprite(MediaConfig.sprites, IndexChecker.getGroupId(MediaConfig.sprites, "logo"));
			this.titleBox = SpriteLoader.loadSprite(MediaConfig.sprites, IndexChecker.getGroupId(MediaConfig.sprites, "titlebox"));
		}

		int centerX = this.buffer.width / 2;
		if (this.logo != null)
		{
			MapIcons.draw(this.logo, centerX - this.logo.fullWidth / 2, 18);
		}

		int left = centerX - 180;
		int top = 171;
		if (this.titleBox != null)
		{
			MapIcons.draw(this.titleBox, centerX - this.titleBox.fullWidth / 2, top);
		}

		LoadingScreen.drawRectangle(left, top, 360, 200, 9179409);
		LoadingScreen.drawRectangle(left + 1, top + 1, 358, 198, 0);
		BitmapFont bold = LoadingScreen.font;
		BitmapFont plain = FontType.defaultFont;
		bold.drawCentered(LoginMessages.line1, centerX, top + 24, 16776960, 0);
		bold.drawCentered(LoginMessages.line2, centerX, top + 40, 16776960, 0);
		bold.drawCentered(LoginMessages.line3, centerX, top + 56, 16776960, 0);
		// The cursor shows for 20 of every 40 cycles.
		String cursor = gameCycle % 40 < 20 ? "|" : "";
		if (LoginScreen.step == LoginScreen.PIN_STEP)
		{
			// Only the PIN's length is shown, as asterisks.
			bold.draw("PIN: " + "*".repeat(LoginInput.pinText.length()) + cursor, left + 60, top + 90, 16777215, 0);
		}
		else
		{
			bold.draw("Username: " + LoginFields.username + (LoginView.focusedField == 0 ? cursor : ""), left + 60, top + 80, 16777215, 0);
			bold.draw("Password: " + "*".repeat(LoginFields.password.length()) + (LoginView.focusedField == 1 ? cursor : ""), left + 60, top + 100, 16777215, 0);
		}
		LoadingScreen.drawRectangle(left + 40, top + 140, 120, 34, 16777215);
		LoadingScreen.drawRectangle(left + 200, top + 140, 120, 34, 16777215);
		plain.drawCentered("Login", left + 100, top + 162, 16777215, 0);
		plain.drawCentered("Cancel", left + 260, top + 162, 16777215, 0);
	}

	public Callbacks getCallbacks()
	{
		return this.callbacks;
	}

	public boolean isMenuOpen()
	{
		return menuOpen;
	}

	public int getCameraYawTarget()
	{
		return cameraYawTarget;
	}

	// Launcher session checks: each one starts the login screen at its launcher step. This client is
	// started on its own, never by a launcher, so none holds.
	boolean method1721(int check)
	{
		return false;
	}

	boolean method1515(int check)
	{
		return false;
	}

	boolean method1692(byte check)
	{
		return false;
	}

	// Walks to the tile clicked on the minimap; mode 1 or 2 when the run keys are held.
	static void walkToMinimapTile(int relX, int relY, int tileX, int tileY, int mode)
	{
		walk(tileX, tileY, mode, ClientPacket.MOVE_MINIMAPCLICK);
	}

	// Clips 2D drawing to the viewport.
	static void clipToViewport(int x, int y, int width, int height, int check)
	{
		Painter2D.setClip(x, y, x + width, y + height);
	}

	// Whether the entity overlays of that kind (1 overhead text, 1073741824 health bars) are drawn;
	// nothing in this client hides a kind.
	static boolean isOverlayEnabled(int flag)
	{
		return true;
	}

	static String getEnvironmentVariable(String name)
	{
		// Returns null when the variable is not set.
		return System.getenv(name);
	}

	// Finds the menu entry with exactly these columns, or null.
	static MenuEntry findMenuEntry(Menu menu, int param0, int param1, int action, int id, int extra, int childIndex, String option, String target)
	{
		for (int index = 0; index < menu.count; ++index) {
			// Objects.equals lets a null option or target match only null.
			if (menu.actions[index] == action && menu.identifiers[index] == id && menu.params0[index] == param0 && menu.params1[index] == param1 && menu.extras[index] == extra && menu.childIndices[index] == childIndex && Objects.equals(menu.options[index], option) && Objects.equals(menu.targets[index], target)) {
				MenuEntry entry = menu.entries[index];
				// Entries are made lazily and cached by index, so repeated lookups return the same
				// object.
				if (entry == null) {
					entry = new MenuEntry(menu, index);
					menu.entries[index] = entry;
				}
				return entry;
			}
		}
		return null;
	}

	static ClanRank createClanRank(int rank)
	{
		return new ClanRank(rank);
	}

	static WorldMap getCurrentWorldMap()
	{
		return GameCanvas.getWorldMap();
	}

	// Empty hook points around packets and changes; the client has nothing more to do there.
	static void beforeWorldViewRegionLoad(NpcDefinition view, Packet packet)
	{
	}

	static void afterWorldViewRegionLoad(NpcDefinition view, Packet packet)
	{
	}

	static void beforeRegionLoad(boolean dynamic, Packet packet)
	{
	}

	static void afterNpcUpdate(NpcDefinition npcs, boolean extended, Packet packet)
	{
	}

	static void beforeNpcUpdate(NpcDefinition npcs, boolean extended, Packet packet)
	{
	}

	static void afterRegionLoad(boolean dynamic, Packet packet)
	{
	}

	static void onAreaSoundQueued(int index)
	{
	}

	static void onIoThreadCreated(int index)
	{
	}

	static void onUsernameChanged(int index)
	{
	}

	static void onCameraPitchSpeedChanged(int index)
	{
	}

	static void onCameraFocusYChanged(int index)
	{
	}

	static void onVarpSet(int varpId)
	{
	}

	static void onMouseIdleReset(int index)
	{
	}

	static void onCameraPitchChanged(int index)
	{
	}

	static void onClickRecordCreated(int index)
	{
	}

	static void onCameraFocusXChanged(int index)
	{
	}

	static void onCameraPitchFloorChanged(int index)
	{
	}

	static void onLoginResponse(byte check)
	{
	}

	static void onCameraFocusHeightChanged(int index)
	{
	}
}
