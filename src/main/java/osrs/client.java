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
public final class client extends class45 implements Client
{
	// The running client, as the host sees it.
	static client field509;

	static org.slf4j.Logger field569 = org.slf4j.LoggerFactory.getLogger(client.class);

	// The load stage that GameLoader.advanceLoadState runs next.
	static LoadStage field532 = LoadStage.INIT_ARCHIVES;

	// Low-memory mode.
	static boolean field485;

	// Gathers the platform details taken once the fonts are loaded.
	static Supplier<Object> field739 = () -> System.getProperty("os.name") + " " + System.getProperty("os.arch") + " " + System.getProperty("os.version") + ", Java " + System.getProperty("java.version") + ", " + Runtime.getRuntime().availableProcessors() + " cpus, " + (Runtime.getRuntime().maxMemory() >> 20) + " MB";

	// The loaded fonts by font type.
	static HashMap field580;

	// The archives with ids 0 to 20, by id.
	static IndexStore[] field584 = new IndexStore[21];

	// The game cycle.
	static int field500;

	// Counts changes; change markers below are set from it.
	static int field551;
	static int field751;
	static int field754;

	static OutgoingBuffer field573;

	// The server's packet types by opcode, and the players that the player info packets update.
	static final LocationType[] serverPackets = MapRegion2.getAllTypes();
	static final EntityTable players = new EntityTable();
	// The zone packets of opcodes 7 to 20, in order.
	static final ZonePacket[] zonePackets = {ZonePacket.SPOT_ANIM, ZonePacket.LOC_ANIM, ZonePacket.OBJ_CUSTOMISE, ZonePacket.OBJ_UPDATE, ZonePacket.OBJ_DEL, ZonePacket.LOC_DEL, ZonePacket.OBJ_COUNT, ZonePacket.LOC_ADD_WITH_OPS, ZonePacket.OBJ_ADD, ZonePacket.AREA_SOUND, ZonePacket.LOC_ADD, ZonePacket.OBJ_ADD_DETAILED, ZonePacket.LOC_MERGE, ZonePacket.PROJECTILE};

	// Key state: primary holds the keys that are down.
	static FlagTable field802 = new FlagTable();

	// The world views, the top-level one among them.
	static WorldViewList field494 = new WorldViewList();
	// The worker that fetches the client's web requests (world list, content components); https
	// goes through the client's own TLS.
	static RequestWorker webWorker;

	// The player index list.
	static ActorList field722 = new ActorList();

	// The right-click menu, and whether it is open.
	static Menu field685 = new Menu();
	static boolean menuOpen;

	// Open interfaces by group id.
	static NodeHashTable field711 = new NodeHashTable(8);

	static PathFinder pathFinder = new PathFinder();
	// A stand-in for the local player that walks find their routes for: the server moves the player.
	static final ActorModel walker = new ActorModel();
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
	static int field648 = -1;
	static int field674 = -1;
	// Whether the local player is drawn (placed before the others).
	static boolean field662 = true;
	// The most world entities outside the selected view that a frame draws.
	static int field882 = 10;

	// Camera: yaw target, pitch, their speeds and the last drag position.
	static int field486;
	static int field606 = 128;
	static int field608;
	static int field609;
	static int field610;
	static int field611;
	// Camera mode: 0 follows the target, 1 is moved by the keys.
	static int field613;
	static int field614;
	static int field615;
	static int field618;
	static int field620;
	static boolean field622;
	static int field541 = -1;
	static int field652;
	static int field730;
	static int field865 = -1;
	static int field621;
	static int field720;
	static double field817 = 4.0D;
	// The mouse wheel's notches this cycle, and whether they zoom the minimap (nothing here turns
	// that off).
	static int field761;
	static boolean field707 = true;
	// The camera zoom at the smallest and the largest viewport height, 256 for none.
	static int field637 = 256;
	static int field852 = 256;

	// Camera shake per axis.
	static boolean[] field583 = new boolean[5];
	static int[] field744 = new int[5];
	static int[] field762 = new int[5];
	static int[] field844 = new int[5];
	static int[] field849 = new int[5];

	// The viewport.
	static int field860;
	static int field861;
	static int field862;
	static int field863;
	static int field556;
	static boolean field889;
	static boolean field531;

	// Screen position of the entity being drawn, and the queued overhead texts.
	static int field894;
	static int field540;
	static int field628;
	static int field792 = 50;
	static int[] field501 = new int[50];
	static int[] field633 = new int[50];
	static int[] field631 = new int[50];
	static int[] field723 = new int[50];
	static int[] field635 = new int[50];
	static int[] field591 = new int[50];
	static int[] field649 = new int[50];
	static int[][] field688 = new int[50][];
	static String[] field641 = new String[50];
	static int field795;
	static int field796;

	// Hint arrow.
	static int field575;
	static int field517;
	static int field528;
	static int field518;
	static int field519;
	static int field523;
	static int field524;
	static int field527;
	static int field599;

	// Head icon sprites by key.
	static LruList field665 = new LruList(64, ModeFlag.DEFAULT);

	// Scrollbar colours.
	static int field552;
	static int field600;
	static int field601;
	static int field602;

	// Destination flag and the last menu click.
	static int field818;
	static int field820;
	static int field645;
	static int field784;
	static int field625;
	static int field647;

	// Minimap state: input is taken in states 0 and 3.
	static int field821;
	static int field878;

	// Selected item and spell.
	static int field475;
	static String field582;
	static boolean field510;
	static String field704;
	static String field705;
	static int field702;
	static int field703 = -1;
	static Widget field717;

	// Player right-click options.
	static String[] field669 = new String[8];
	static boolean[] field670 = new boolean[8];
	// The menu action of each player option slot (44 to 51).
	static int[] field666 = {44, 45, 46, 47, 48, 49, 50, 51};
	static ModeCode field838;

	// Loc type to scene layer.
	static int[] field594 = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	// The plane that loc packets apply to; -1 for the current one.
	static int field848 = -1;

	// Area sounds.
	static int field824;
	static int[] field753 = new int[50];
	static SoundEffect[] field832 = new SoundEffect[50];
	static int[] field828 = new int[50];
	static int[] field826 = new int[50];
	static int[] field827 = new int[50];
	static int[] field830 = new int[50];

	// Minimap icons.
	static int field834;
	static MapIcons[] field786 = new MapIcons[1000];
	static int[] field701 = new int[1000];
	static int[] field815 = new int[1000];

	// Npc update lists: removed and updated indices.
	static int field664;
	static int[] field538 = new int[65536];
	static int field570;
	static int[] field578 = new int[65536];
	// Npc facing by the 3 bits that a new npc is sent with.
	static int[] field672 = {768, 1024, 1280, 512, 1536, 256, 0, 1792};
	static int field765;

	// Region loading: dynamic flag and the chunk templates.
	static boolean field529;
	static int[][][] field588 = new int[4][13][13];
	static int[][][] field593 = new int[4][13][13];
	static int field642;
	static int field650;

	// Skills: current levels, levels and experience.
	static int[] field676 = new int[25];
	static int[] field679 = new int[25];
	static int[] field680 = new int[25];
	static int field857;
	static int field719;
	static boolean field884;

	static ClanChannelImpl[] field810 = new ClanChannelImpl[3];
	static int field743;
	static PlayerAppearance field731;
	static String field503;
	// The top-level interface group, -1 for none.
	static int field710 = -1;
	static int field654;
	static byte[] field866;

	// The script event running now.
	static ClientScriptEvent field880;
	static InputFocus field589 = new InputFocus();

	static boolean field495;
	static boolean field498;
	static boolean field499;
	static boolean field542;
	static boolean field560;
	static boolean field683;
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

	client(Callbacks callbacks)
	{
		this.callbacks = callbacks;
		field509 = this;
	}

	// Starts the client in its window.
	public static void main(String[] args) throws IOException
	{
		create(loadSettings()).startShell(765, 503);
	}

	// The settings file.
	static Properties loadSettings() throws IOException
	{
		Properties settings = new Properties();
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
		CacheLoader.initCache(new File(cacheDir.isEmpty() ? "cache" : cacheDir).getAbsolutePath(), null, "");
		ReflectionData.store = new SectorStore(255, CacheFiles.dataFile, CacheFiles.masterIndexFile, 500000);
		ExtraConfigHolder.requestQueue = new OnDemandLoader();
		ValueType.lookup = new Lookup();
		SettingsWriter.read(ValueType.lookup);
		class45.field254 = new TaskHandler();
		client shell = new client(new HostCallbacks());
		shell.updateHost = setting(settings, "update.host");
		shell.updatePort = Integer.parseInt(setting(settings, "update.port"));
		LoginFlow.host = setting(settings, "game.host");
		LoginFlow.port = Integer.parseInt(setting(settings, "game.port"));
		LoginFlow.modulus = new BigInteger(setting(settings, "login.key.modulus"), 16);
		LoginFlow.exponent = new BigInteger(setting(settings, "login.key.exponent"), 16);
		webWorker = new HttpFetchTask(false);
		GameWorld.listUrl = setting(settings, "worldlist.url");
		SoundLock.outputFile = setting(settings, "audio.file");
		field743 = Integer.parseInt(setting(settings, "world"));
		return shell;
	}

	// A setting: the system property of that name when it is set, else the value in the settings file.
	static String setting(Properties settings, String key)
	{
		return System.getProperty(key, settings.getProperty(key, "")).trim();
	}

	// One cycle: takes the input, keeps the update-server connection, pumps its loader and, while
	// loading, runs the next load stage; then the login screen or the login connection.
	@Override
	void doCycle()
	{
		++field500;
		MouseHandler.poll();
		KeyHandler.poll();
		OnDemandLoader loader = ExtraConfigHolder.requestQueue;
		boolean connected;
		synchronized (loader)
		{
			connected = OnDemandLoader.pump(loader);
		}

		if (!connected)
		{
			this.connectUpdateServer();
		}

		if (GameState.current == 0 || GameState.current == 5)
		{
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
		else if (GameState.current == 30 && field573 != null)
		{
			this.processServerPackets();
			FriendSystem.refreshPending(SocialState.friendSystem);
			Interfaces.cycle();
			SceneLocs.process();
			if (ClientHolder.localPlayer != null)
			{
				Npc.stepActors();
				GameCanvas.updateCamera();
				this.worldInput();
				playSoundEffects();
				AmbientSoundNode.update();
			}
		}

		MusicSystem.process();
	}

	// Plays the queued sound effects: each waits its delay (in cycles), then is synthesized from the
	// sound effects archive, resampled to the output rate and mixed, as often as its loops say, at
	// the sound effect volume or, for an area sound (tile and radius in field828), at the area
	// sound volume less with the local player's distance.
	static void playSoundEffects()
	{
		for (int i = 0; i < field824; ++i)
		{
			if (field827[i] > 0)
			{
				--field827[i];
				continue;
			}

			if (field832[i] == null)
			{
				field832[i] = SoundEffect.loadSoundEffect(GameWorld.worldSelector, field753[i], 0);
				// a sound whose group is in the archive waits until it is loaded
				if (field832[i] == null && IndexChecker.getFileIds(GameWorld.worldSelector, field753[i]) != null)
				{
					continue;
				}
			}

			int volume = Lookup.getCurveLevel(ValueType.lookup);
			if (field828[i] != 0)
			{
				int range = (field828[i] & 255) + 1;
				int distance = Math.max(Math.abs((field828[i] >> 16) - ClientHolder.localPlayer.pathX[0]), Math.abs((field828[i] >> 8 & 255) - ClientHolder.localPlayer.pathY[0]));
				volume = ValueType.lookup.scale * Math.max(range - distance, 0) / range;
			}

			if (field832[i] != null && volume > 0)
			{
				SoundStream stream = new SoundStream(SoundBuffer.resample(field832[i]), 256, volume << 9, 8192);
				stream.setLoopCount(field826[i] - 1);
				AbstractNameableRegistry.defaultFactory.addStream(stream);
			}

			--field824;
			for (int j = i; j < field824; ++j)
			{
				field753[j] = field753[j + 1];
				field832[j] = field832[j + 1];
				field828[j] = field828[j + 1];
				field826[j] = field826[j + 1];
				field827[j] = field827[j + 1];
				field830[j] = field830[j + 1];
			}

			--i;
		}
	}

	// The mouse in the world: the wheel's notches, a click on the minimap, the menu's clicks, then
	// the walk to the tile that the scene picked for a walk entry.
	void worldInput()
	{
		field761 = class45.wheel.takeWheelDelta();
		TileImpl.handleCameraDrag(MinimapRenderer.widget, 550, 4);
		Menu.processInput();
		SceneGraph scene = class45.field289.scene;
		if (scene.selectedX != -1 && scene.walkSelected)
		{
			walk(scene.selectedX, scene.selectedY, FlagTable.isSet(field802, 82) ? 1 : 0, ClientPacket.MOVE_GAMECLICK);
			field645 = MouseHandler.currentPressedX;
			field784 = MouseHandler.currentPressedY;
			field625 = 1;
			field647 = 0;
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
		NpcDefinition view = class45.field289;
		walker.pathX[0] = ClientHolder.localPlayer.pathX[0];
		walker.pathY[0] = ClientHolder.localPlayer.pathY[0];
		java.util.Arrays.fill(pathBufferX, -1);
		ByteValueHandler.pathTo(view, walker, tileX, tileY, MovementType.ONE);
		int end = 0;
		while (end < pathBufferX.length && pathBufferX[end] != -1)
		{
			++end;
		}

		if (end > 0)
		{
			OutgoingPacket packet = PacketBuilder.create(type, field573.socket);
			packet.buffer.writeShort(pathBufferX[end - 1] + view.baseX);
			packet.buffer.writeShort(pathBufferY[end - 1] + view.baseY);
			packet.buffer.writeByte(mode);
			field573.enqueue(packet);
			field818 = pathBufferX[end - 1];
			field820 = pathBufferY[end - 1];
		}
	}

	// Handles the server's packets that have arrived, then sends the client's queued packets; a
	// lost connection goes back to the login screen.
	void processServerPackets()
	{
		try
		{
			for (int count = 0; count < 100 && GameState.current == 30 && this.readServerPacket(); ++count)
			{
			}

			ReflectionRequests.answer();
			field573.flushBuffer();
		}
		catch (IOException e)
		{
			field573.closeStream();
			field573 = null;
			LoginMessages.setMessage("", "Connection lost.", "");
			GameState.set(10);
		}
	}

	// Reads one packet into the connection's buffer once all of it has arrived: the opcode through
	// the server's cipher, then the length for types without a fixed one, then the payload.
	boolean readServerPacket() throws IOException
	{
		OutgoingBuffer connection = field573;
		NetworkStream stream = connection.outputStream;
		Packet packet = connection.sendBuffer;
		if (connection.pendingHead == null)
		{
			if (!stream.ready(1))
			{
				return false;
			}

			stream.read(packet.data, 0, 1);
			this.opcode = packet.data[0] - IsaacRandom.nextInt(packet.cipher) & 255;
			connection.pendingHead = serverPackets[this.opcode];
			connection.capacity = connection.pendingHead.length;
		}

		if (connection.capacity < 0)
		{
			int size = -connection.capacity;
			if (!stream.ready(size))
			{
				return false;
			}

			stream.read(packet.data, 0, size);
			connection.capacity = size == 1 ? packet.data[0] & 255 : (packet.data[0] & 255) << 8 | packet.data[1] & 255;
		}

		if (!stream.ready(connection.capacity))
		{
			return false;
		}

		stream.read(packet.data, 0, connection.capacity);
		packet.offset = 0;
		LocationType type = connection.pendingHead;
		connection.pendingHead = null;
		this.handleServerPacket(type, this.opcode, connection.capacity, packet);
		return true;
	}

	// Hands a server packet to its handler.
	void handleServerPacket(LocationType type, int opcode, int length, Packet packet)
	{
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
			SceneSyncTask.readSlotUpdates(class45.field289, type == LocationType.TYPE_5, packet);
		}
		else if (type == LocationType.TYPE_6)
		{
			KeyCodec.zoneBaseX = Buffer.readUnsignedByte(packet);
			KeyCodec.zoneBaseY = Buffer.readUnsignedByte(packet);
			field848 = Buffer.readUnsignedByte(packet);
		}
		else if (type == LocationType.TYPE_21)
		{
			int inventory = packet.readInt();
			int size = packet.readUnsignedShort();
			Widget container = ClanChannelImpl.cache.getEntry(inventory);
			for (int slot = 0; slot < size; ++slot)
			{
				int item = packet.readUnsignedShort();
				int quantity = packet.readInt();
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
			int slot = Buffer.readUnsignedByte(packet) - 1;
			field670[slot] = Buffer.readUnsignedByte(packet) == 1;
			String option = packet.readCString();
			field669[slot] = option.equalsIgnoreCase("null") ? null : option;
		}
		else if (opcode >= 23 && opcode <= 26)
		{
			MovingEntity.readPacket(type, packet);
		}
		else if (type == LocationType.TYPE_27)
		{
			field575 = Buffer.readUnsignedByte(packet);
			if (field575 == 1)
			{
				field528 = packet.readUnsignedShort();
			}
			else if (field575 == 10)
			{
				field517 = packet.readUnsignedShort();
			}
			else if (field575 == 2)
			{
				field518 = packet.readUnsignedShort();
				field519 = packet.readUnsignedShort();
				field524 = Buffer.readUnsignedByte(packet);
				field527 = Buffer.readUnsignedByte(packet);
				field523 = Buffer.readUnsignedByte(packet);
			}
		}
		else if (type == LocationType.TYPE_70)
		{
			// a sound effect: its id, loops and delay in cycles
			int id = packet.readUnsignedShort();
			int loops = Buffer.readUnsignedByte(packet);
			int delay = packet.readUnsignedShort();
			if (Lookup.getCurveLevel(ValueType.lookup) != 0 && loops > 0 && field824 < 50)
			{
				field753[field824] = id;
				field832[field824] = null;
				field828[field824] = 0;
				field826[field824] = loops;
				field827[field824] = delay;
				field830[field824] = 0;
				++field824;
			}
		}
		else if (type == LocationType.TYPE_71)
		{
			// a song (65535 for none: the music stops) with the fade-out delay and length of the song
			// playing, then the delay and fade-in length of the new one, in cycles
			int song = packet.readUnsignedShort();
			ArrayList<Integer> songs = new ArrayList<>();
			songs.add(song == 65535 ? -1 : song);
			SelectionDispatcher.dispatchSelection(songs, packet.readUnsignedShort(), packet.readUnsignedShort(), packet.readUnsignedShort(), packet.readUnsignedShort());
		}
		else if (type == LocationType.TYPE_95)
		{
			ReflectionTable.readReflectionRefs(packet);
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
			ClanChannelImpl channel = length == 1 ? null : new ClanChannelImpl(packet);
			if (slot < 0)
			{
				GlobalList.channel = channel;
			}
			else
			{
				field810[slot] = channel;
			}
		}
		else if (type == LocationType.TYPE_56)
		{
			int slot = packet.readByte();
			new ChangeSet(packet).applyChanges(slot < 0 ? GlobalList.channel : field810[slot]);
		}
		else if (type == LocationType.TYPE_57)
		{
			int slot = Buffer.readUnsignedByte(packet);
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
			field795 = Buffer.readUnsignedByte(packet);
			Cache.priority = ModeFlag.forId(Buffer.readUnsignedByte(packet));
			field796 = Buffer.readUnsignedByte(packet);
		}
	}

	// The login screen's keys and clicks: typing edits the focused field (on the PIN step, the PIN's
	// digits), Tab moves the focus, Enter or Login starts the login, Escape or Cancel clears the fields.
	void loginScreenInput()
	{
		for (int i = 0; i < KeyHandler.count; ++i)
		{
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
			int x = MouseHandler.currentPressedX - (this.buffer.width / 2 - 180);
			int y = MouseHandler.currentPressedY - 171;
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

		this.nextConnect = now + 2000L;
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(this.updateHost, this.updatePort), 2000);
			ExtraConfigHolder.requestQueue.setConnection(new BufferedSocket(socket, 40000, 5000), GameState.current > 20);
		}
		catch (IOException e)
		{
			field569.debug("update server connection failed", e);
			try
			{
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
		PixelBuffer.presentBuffer(this.buffer);
		Painter2D.clear();
		if (GameState.current >= 10 && GameState.current <= 24)
		{
			this.drawLoginScreen();
			this.buffer.flush();
		}
		else if (GameState.current == 30 && ClientHolder.localPlayer != null && class45.field289.scene != null)
		{
			// The game frame: the scene in the viewport, with its overlays, and the minimap.
			Tier.drawScene(4, 4, 512, 334);
			Painter2D.resetClip();
			this.drawCross();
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
			if (LoadingScreen.font == null)
			{
				this.drawLoadingText();
			}
		}
	}

	// The cross where the last click acted, for 20 frames: yellow for a walk (field625 1), red for
	// the other actions (2).
	void drawCross()
	{
		if (field625 != 0 && field647 < 20)
		{
			int color = field625 == 1 ? 16776960 : 16711680;
			Painter2D.drawLine(field645 - 4, field784 - 4, field645 + 4, field784 + 4, color);
			Painter2D.drawLine(field645 - 4, field784 + 4, field645 + 4, field784 - 4, color);
			++field647;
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
		String cursor = field500 % 40 < 20 ? "|" : "";
		if (LoginScreen.step == LoginScreen.PIN_STEP)
		{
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
		return field486;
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
	static void method1674(int relX, int relY, int tileX, int tileY, int mode)
	{
		walk(tileX, tileY, mode, ClientPacket.MOVE_MINIMAPCLICK);
	}

	// Clips 2D drawing to the viewport.
	static void method1907(int x, int y, int width, int height, int check)
	{
		Painter2D.setClip(x, y, x + width, y + height);
	}

	// Whether the entity overlays of that kind (1 overhead text, 1073741824 health bars) are drawn;
	// nothing in this client hides a kind.
	static boolean method1968(int flag)
	{
		return true;
	}

	static String method1739(String name)
	{
		return System.getenv(name);
	}

	// Finds the menu entry with exactly these columns, or null.
	static MenuEntry method2033(Menu menu, int param0, int param1, int action, int id, int extra, int childIndex, String option, String target)
	{
		for (int index = 0; index < menu.count; ++index) {
			if (menu.actions[index] == action && menu.identifiers[index] == id && menu.params0[index] == param0 && menu.params1[index] == param1 && menu.extras[index] == extra && menu.childIndices[index] == childIndex && Objects.equals(menu.options[index], option) && Objects.equals(menu.targets[index], target)) {
				MenuEntry entry = menu.entries[index];
				if (entry == null) {
					entry = new MenuEntry(menu, index);
					menu.entries[index] = entry;
				}
				return entry;
			}
		}
		return null;
	}

	static ClanRank method2087(int rank)
	{
		return new ClanRank(rank);
	}

	static WorldMap method2251()
	{
		return GameCanvas.getWorldMap();
	}

	// Hooks where the host is told of a change; the client itself has nothing more to do there.
	static void method1571(NpcDefinition view, Packet packet)
	{
	}

	static void method2088(NpcDefinition view, Packet packet)
	{
	}

	static void method1579(boolean dynamic, Packet packet)
	{
	}

	static void method1603(NpcDefinition npcs, boolean extended, Packet packet)
	{
	}

	static void method2160(NpcDefinition npcs, boolean extended, Packet packet)
	{
	}

	static void method2386(boolean dynamic, Packet packet)
	{
	}

	static void method1563(int index)
	{
	}

	static void method1694(int index)
	{
	}

	static void method1789(int index)
	{
	}

	static void method1974(int index)
	{
	}

	static void method1985(int index)
	{
	}

	static void method2092(int varpId)
	{
	}

	static void method2100(int index)
	{
	}

	static void method2145(int index)
	{
	}

	static void method2232(int index)
	{
	}

	static void method2292(int index)
	{
	}

	static void method2323(int index)
	{
	}

	static void method2406(byte check)
	{
	}

	static void method2407(int index)
	{
	}
}
