// Stand-in for the game server: takes the client's login on this machine, checks it against the
// accounts named on the command line, prints every packet that a logged-in client sends by its
// ClientPacket name, and reads typed commands on its standard input.
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.engines.XTEAEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.reflect.ObfuscationReflector;
import osrs.ClientPacket;
import osrs.IsaacRandom;
import osrs.LocationType;
import osrs.WholeRegionData;

public final class GameServer {
	// The private half of the client's login key (the setting login.key.modulus).
	static final BigInteger MODULUS = new BigInteger("aa33a140eb356c5342434af913778af314bc069c82593cc637ad3856869cab6e70d1faac011060175f139421dac610d72058e14fe128c860f0b1040f5efa34fc4d1257c987b7f217902352ba0d393df092754f8f21bd0c0f64f1cec8cdf3cadbc7fca39208e3b47aa1691f7da61109baca82737d12b59f1515bf7a92f75b2577", 16);
	static final BigInteger PRIVATE_EXPONENT = new BigInteger("4de53745e8e01865ba8be5c23d00971d4d3e08a0949f96caf92c53fe75b93a545f5a1aa9a20b068f6bba202fa65ac3d6513d9c50dcb1b7937654ed90c35d2be6157ef6a6db57b3a2795e53f9580be52a29e64a8935b6c196f83111ae46a308c32fe914223426c97b850b88d6b53879681532a2300138509beb9815037d6e1711", 16);

	// Login response codes, as osrs.ScrollRegion.handleLoginResponse reads them.
	static final int LOGGED_IN = 1;
	static final int REFUSED = 3;
	static final int PIN_ASKED = 4;

	// name -> {password, PIN or null}
	static final Map<String, String[]> accounts = new HashMap<>();
	// ClientPacket names by opcode.
	static final Map<Integer, String> packetNames = new HashMap<>();
	static final Map<Integer, Integer> packetLengths = new HashMap<>();
	// How the packets that walk and act on the scene are written, by name: each value's name and
	// form (b byte, ba byte + 128, bn negated byte, s short, sa short low byte first + 128 on it, sd
	// short + 128 on the low byte, sl short low byte first, bs signed byte, t string). Index is the
	// player, NPC or clan member index, id the object or item id, x and y world tiles, run the Ctrl
	// flag, slot a clan channel slot; APPEARANCE is the designed look (65535 an empty body part).
	static final Map<String, String> FORMATS = new HashMap<>();

	static {
		String[] formats = {"MOVE_GAMECLICK x:s y:s run:b", "MOVE_MINIMAPCLICK x:s y:s run:b",
			"npcOption1 run:bn index:sa", "npcOption2 index:s run:ba", "npcOption3 index:s run:ba", "npcOption4 run:b index:sl", "npcOption5 index:sl run:ba", "examineNpc id:sd",
			"playerOption1 run:bn index:sd", "playerOption2 index:s run:bn", "playerOption3 index:s run:b", "playerOption4 index:s run:bn",
			"playerOption5 index:sl run:ba", "playerOption6 run:ba index:sa", "playerOption7 index:s run:b", "playerOption8 index:s run:bn",
			"objectOption1 y:s run:b id:s x:s", "objectOption2 y:sd id:s x:sl run:b", "objectOption3 id:s x:s run:ba y:sa", "objectOption4 x:sl id:sl y:sd run:ba",
			"objectOption5 run:bn x:sa y:s id:sa", "examineObject id:s",
			"CLAN_MEMBER_TOGGLE slot:bs index:s value:b name:t", "CLAN_MEMBER_NAME slot:bs index:s name:t", "CLAN_KICK_USER slot:bs index:s name:t",
			"groundItemOption1 x:sa id:sd y:sa run:bn", "groundItemOption2 id:s x:s y:sl run:b", "groundItemOption3 run:b x:sl id:sl y:sa",
			"groundItemOption4 y:s id:s x:sa run:ba", "groundItemOption5 run:ba y:sl x:sd id:sa", "examineGroundItem id:sd y:sl x:sl",
			"APPEARANCE gender:b hair:s jaw:s torso:s arms:s hands:s legs:s feet:s colour0:b colour1:b colour2:b colour3:b colour4:b"};
		for (String format : formats) {
			FORMATS.put(format.substring(0, format.indexOf(' ')), format.substring(format.indexOf(' ') + 1));
		}
	}
	static int nextIndex = 1;
	// The client's server packet types by opcode, and the tile that a login starts on (the setting
	// game.start, "x,y").
	static final LocationType[] TYPES = WholeRegionData.getAllTypes();
	static final String[] START = System.getProperty("game.start", "3222,3222").split(",");
	// The session that typed commands go to: the last one logged in.
	static volatile Session session;
	// The getter multipliers (1 for none) of the fields that the checks sent ask for, in the order of
	// their answers: the client answers with a field's value times its multiplier's inverse.
	static final java.util.Queue<Integer> checkMultipliers = new java.util.concurrent.ConcurrentLinkedQueue<>();
	// The client packets whose payload starts with a player's name.
	static final java.util.Set<String> NAMED = java.util.Set.of("ADD_FRIEND", "REMOVE_FRIEND", "ADD_IGNORE", "IGNORE_REMOVE", "FRIEND_SETRANK", "FRIENDS_CHAT_JOIN_LEAVE", "FRIENDS_CHAT_KICK");

	// Arguments: the accounts, each as name:password or name:password:pin. The port is the setting
	// game.port.
	public static void main(String[] args) throws Exception {
		for (String account : args) {
			String[] parts = account.split(":");
			accounts.put(parts[0], new String[] {parts[1], parts.length > 2 ? parts[2] : null});
		}
		for (Field field : ClientPacket.class.getDeclaredFields()) {
			if (field.getType() == ClientPacket.class && Modifier.isStatic(field.getModifiers())) {
				ClientPacket packet = (ClientPacket)field.get(null);
				packetNames.put(packet.id, field.getName());
				packetLengths.put(packet.id, packet.length);
			}
		}

		// Bound to the loopback address only, so unlike the game server it takes no connection
		// from another machine.
		ServerSocket server = new ServerSocket(Integer.getInteger("game.port", 43594), 50, InetAddress.getLoopbackAddress());
		System.out.println("Game server listening on " + server.getLocalSocketAddress() + " with accounts " + accounts.keySet());
		Thread commands = new Thread(GameServer::readCommands);
		commands.setDaemon(true);
		commands.start();
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> login(socket)).start();
		}
	}

	// Reads the login block: its length, the part encrypted with the login key (check byte 1, four
	// session keys, the PIN or -1, the step after the PIN or 0), then the name and password that
	// are XTEA-encrypted with the session keys. Answers a response code and, on a login, the player's
	// index and the members flag; then reads the client's packets.
	static void login(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] block = new byte[in.readUnsignedShort()];
			in.readFully(block);
			int secureLength = (block[0] & 255) << 8 | block[1] & 255;
			byte[] secure = new byte[secureLength];
			System.arraycopy(block, 2, secure, 0, secureLength);
			DataInputStream plain = new DataInputStream(new ByteArrayInputStream(new BigInteger(secure).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray()));
			if (plain.readUnsignedByte() != 1) {
				System.out.println("Login block with a wrong key refused");
				return;
			}
			int[] keys = new int[4];
			byte[] keyBytes = new byte[16];
			for (int i = 0; i < 4; i++) {
				keys[i] = plain.readInt();
				for (int j = 0; j < 4; j++) {
					keyBytes[i * 4 + j] = (byte)(keys[i] >> 24 - j * 8);
				}
			}
			int pin = plain.readInt();
			int step = plain.readUnsignedByte();

			byte[] names = new byte[block.length - 2 - secureLength];
			System.arraycopy(block, 2 + secureLength, names, 0, names.length);
			XTEAEngine xtea = new XTEAEngine();
			xtea.init(false, new KeyParameter(keyBytes));
			for (int offset = 0; offset + 8 <= names.length; offset += 8) {
				xtea.processBlock(names, offset, names, offset);
			}
			String[] fields = new String(names, StandardCharsets.UTF_8).split("\0");
			String name = fields.length > 0 ? fields[0] : "";
			String password = fields.length > 1 ? fields[1] : "";

			String[] account = accounts.get(name);
			if (account == null || !account[0].equals(password)) {
				System.out.println("Login of '" + name + "' refused: wrong name or password");
				out.write(REFUSED);
				return;
			}
			if (account[1] != null && step == 0) {
				System.out.println("Login of '" + name + "': PIN asked");
				out.write(PIN_ASKED);
				return;
			}
			if (account[1] != null && pin != Integer.parseInt(account[1])) {
				System.out.println("Login of '" + name + "' refused: wrong PIN");
				out.write(REFUSED);
				return;
			}

			// Each login takes the next index and none is ever given back, whereas the game server
			// frees a player's slot when that player leaves.
			int index;
			synchronized (GameServer.class) {
				index = nextIndex++;
			}
			out.write(new byte[] {LOGGED_IN, (byte)(index >> 8), (byte)index, 0});
			out.flush();
			int[] serverKeys = new int[4];
			for (int i = 0; i < 4; i++) {
				serverKeys[i] = keys[i] + 50;
			}
			Session session = new Session(out, new IsaacRandom(serverKeys), index, name);
			GameServer.session = session;
			System.out.println("Login of '" + name + "' accepted as player " + index + " at " + START[0] + "," + START[1]);
			session.enter(Integer.parseInt(START[0]), Integer.parseInt(START[1]), 0);
			// The tick: a player info each 600 ms, as the client drops a connection silent for 30 s.
			Thread tick = new Thread(() -> {
				try {
					while (true) {
						Thread.sleep(600L);
						// Each tick carries only this player's info. The game server also moves
						// NPCs and other players every tick; here NPCs change only through typed
						// commands, and no other player is ever shown.
						session.playerInfo(-1, null);
					}
				} catch (IOException | InterruptedException e) {
					// the client went away
				}
			});
			tick.setDaemon(true);
			tick.start();
			readPackets(in, new IsaacRandom(keys));
			System.out.println("'" + name + "' disconnected");
		} catch (IOException e) {
			// the client went away
		}
	}

	// Prints each client packet: its opcode through the client's cipher, its length (byte-prefixed
	// for -1, short-prefixed for -2), then its name and payload.
	static void readPackets(DataInputStream in, IsaacRandom cipher) throws IOException {
		// Client packets are only printed. A walk click, an option or a chat line changes nothing
		// here, unlike on the game server, which acts on them. The player moves only through the
		// typed move and region commands.
		while (true) {
			int opcode = in.readUnsignedByte() - IsaacRandom.nextInt(cipher) & 255;
			Integer length = packetLengths.get(opcode);
			if (length == null) {
				System.out.println("Unknown client packet " + opcode);
				return;
			}
			byte[] payload = new byte[length == -1 ? in.readUnsignedByte() : length == -2 ? in.readUnsignedShort() : length];
			in.readFully(payload);
			if (packetNames.get(opcode).equals("REFLECTION_CHECK_REPLY")) {
				System.out.println(reflectionReply(payload));
				continue;
			}
			String name = packetNames.get(opcode);
			if (name.equals("PUBLIC_CHAT") || name.equals("RESUME_PAUSEBUTTON")) {
				System.out.println(name + decodeChat(name, payload));
				continue;
			}
			StringBuilder text = new StringBuilder(name);
			int start = 0;
			if (NAMED.contains(name)) {
				// The social packets that name a player: the name, then any other bytes.
				while (start < payload.length && payload[start] != 0) {
					start++;
				}
				text.append(payload.length == 0 ? " (leave)" : " \"" + new String(payload, 0, start, StandardCharsets.UTF_8) + "\"");
				start++;
			}
			if (FORMATS.containsKey(name)) {
				decode(text, FORMATS.get(name), payload);
			} else {
				for (int i = start; i < payload.length; i++) {
					text.append(' ').append(payload[i] & 255);
				}
			}
			System.out.println(text);
		}
	}

	// Appends the values of a payload as the format names them.
	static void decode(StringBuilder text, String format, byte[] data) {
		int at = 0;
		for (String field : format.split(" ")) {
			String[] part = field.split(":");
			int value;
			if (part[1].equals("t")) {
				int end = at;
				while (data[end] != 0) {
					end++;
				}
				text.append(' ').append(part[0]).append("=\"").append(new String(data, at, end - at, StandardCharsets.UTF_8)).append('"');
				at = end + 1;
				continue;
			} else if (part[1].startsWith("b")) {
				value = data[at] & 255;
				value = part[1].equals("ba") ? value - 128 & 255 : part[1].equals("bn") ? -value & 255 : part[1].equals("bs") ? (byte) value : value;
				at += 1;
			} else {
				int first = data[at] & 255;
				int second = data[at + 1] & 255;
				value = part[1].equals("s") ? first << 8 | second : part[1].equals("sa") ? second << 8 | first - 128 & 255
					: part[1].equals("sd") ? first << 8 | second - 128 & 255 : second << 8 | first;
				at += 2;
			}
			text.append(' ').append(part[0]).append('=').append(value);
		}
	}

	// Public chat: the chat type, the text (as Out.chat writes it) and the target if any; or the
	// continue button's component and slot.
	static String decodeChat(String name, byte[] payload) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
		if (name.equals("RESUME_PAUSEBUTTON")) {
			int component = in.readInt();
			return " component=" + (component >>> 16) + ":" + (component & 65535) + " slot=" + in.readShort();
		}
		int type = in.readUnsignedByte();
		int length = in.readUnsignedByte();
		length = length < 128 ? length : (length - 128) << 8 | in.readUnsignedByte();
		byte[] text = new byte[length];
		in.readFully(text);
		return " type=" + type + " \"" + new String(text, StandardCharsets.ISO_8859_1) + "\"" + (in.available() > 0 ? " target=" + in.readUnsignedByte() : "");
	}

	// A reflection check's answer: the request id, then each entry's error code (below 0) or what
	// follows it (0 nothing, 1 a long, 2 a string, 3 an object of another type).
	static String reflectionReply(byte[] payload) throws IOException {
		DataInputStream reply = new DataInputStream(new ByteArrayInputStream(payload));
		StringBuilder text = new StringBuilder("REFLECTION_CHECK_REPLY request " + reply.readInt() + ":");
		int checkMultiplier = checkMultipliers.isEmpty() ? 1 : checkMultipliers.poll();
		for (int entry = 0; reply.available() > 0; entry++) {
			int code = reply.readByte();
			// The field's answer (the first entry) is decoded with its multiplier.
			text.append(code < 0 ? " error " + code : code == 0 ? " done" : code == 1 ? " " + (entry == 0 ? (int)reply.readLong() * checkMultiplier : reply.readLong()) : code == 3 ? " an object" : " \"");
			for (int c; code == 2 && (c = reply.readUnsignedByte()) != 0;) {
				text.append((char)c);
			}
			text.append(code == 2 ? "\"" : "");
		}
		return text.toString();
	}

	// Typed commands, each sending server packets to the last session logged in:
	//   region X Y [PLANE]        a region rebuild that moves the player to that tile
	//   move X Y [X Y ...]        walks the player along the tiles, a step each 600 ms
	//   option SLOT TEXT [LOW]    a player option (slot 1-8; LOW 1 sorts it below the others)
	//   npc add INDEX ID X Y | npc move INDEX X Y | npc del INDEX
	//   loc add|del X Y ID TYPE ROTATION
	//   obj add|del X Y ID QUANTITY
	//   inv GROUP:FILE ITEM:QUANTITY ...  the inventory of that component (item -1 for an empty slot)
	//   friends NAME:WORLD ...    friend list records (world 0: offline; a change of world logs
	//                             the friend in or out)
	//   ignores NAME ...          ignore list records (-NAME takes the name off the list)
	//   fchat OWNER NAME KICKRANK MEMBER:WORLD:RANK ... | fchat leave    the friends chat
	//   fmember NAME WORLD RANK   a friends chat member joins or changes (rank -128: leaves)
	//   clan NAME MEMBER:RANK:WORLD ...    the clan channel (slot 0)
	//   clandelta join NAME RANK WORLD | leave INDEX | member INDEX NAME RANK WORLD | rename NAME
	//   settings NAME MEMBER:RANK ...      the clan settings (slot 0)
	//   settingsdelta add NAME | rank INDEX RANK | remove INDEX | owner INDEX | ban NAME | unban INDEX
	//   message TYPE TEXT         a game message of that chat type
	//   pm NAME TEXT              a private message from NAME
	//   say TEXT                  public chat of the player
	//   modes PUBLIC PRIVATE TRADE  the chat modes
	//   sound ID [LOOPS DELAY]    plays a sound effect (group ID of the sound effects archive)
	//   area X Y ID [LOOPS DELAY RADIUS]   plays it as an area sound at a tile
	//   music ID [OUT_DELAY OUT_FADE IN_DELAY IN_FADE]   plays a song (group ID of the music
	//                             tracks archive; -1 stops the music), fading as given, in cycles
	//   check CLASS FIELD CLASS METHOD RETURN [TYPE:VALUE ...]
	//                             a reflection check (request id 1) of a static int field's value
	//                             and of a static method's result, called with those arguments;
	//                             classes and members by their obfuscated names, argument types
	//                             I, B, S, J or Z
	//   if open GROUP             opens the top-level interface; COMPONENT below is GROUP:FILE
	//   if sub COMPONENT GROUP | if close COMPONENT   opens / closes a group inside a layer
	//   if text COMPONENT TEXT... | if hide COMPONENT 0|1 | if move COMPONENT X Y
	//   if flags COMPONENT FROM TO FLAGS   server flags of slots FROM..TO (65535: the component)
	//   varp ID VALUE             sets a player variable
	//   script ID ARG...          runs a client script; a number is an int argument, else a string
	//   anim SEQ [DELAY]          the player plays a sequence (65535 stops it)
	//   spot ID [HEIGHT [DELAY]]  a spot animation on the player (slot 0; 65535 removes it)
	//   kit SLOT ID | wear SLOT ITEM | bare SLOT   the player's look: an identity kit, a worn item or
	//                             nothing in an equipment slot (0-11)
	//   npc anim INDEX SEQ [DELAY] | npc spot INDEX ID [HEIGHT [DELAY]]   the same for an NPC
	//   gfx X Y ID [HEIGHT [DELAY]]   a spot animation on a tile
	//   locanim X Y TYPE ROTATION SEQ the loc there plays a sequence
	//   entity add INDEX X Y SIZE_X SIZE_Y FROM_X FROM_Y   a world entity whose view, SIZE_X by
	//                             SIZE_Y tiles (multiples of 8, up to 104), is the map from tile
	//                             FROM_X FROM_Y on, its view's centre on the corner of tile X Y
	//   entity move INDEX X Y [FACING] | entity del INDEX   moves it there / removes it
	//   hint npc INDEX | hint player INDEX | hint tile X Y [OFFSET_X OFFSET_Y HEIGHT] | hint none
	//                             the hint arrow (offsets in fine units, 64 the tile's centre)
	static void readCommands() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words[0].isEmpty()) {
					continue;
				}
				Session current = session;
				if (current == null) {
					System.out.println("No client is logged in");
					continue;
				}
				try {
					command(current, words);
				} catch (RuntimeException e) {
					System.out.println("Bad command: " + line.trim() + " (" + e + ")");
				}
			}
		} catch (IOException e) {
			// standard input closed
		}
	}

	static void command(Session session, String[] words) throws IOException {
		int[] args = new int[words.length + 3];
		for (int i = 1; i < words.length; i++) {
			args[i] = words[i].matches("-?\\d+") ? Integer.parseInt(words[i]) : 0;
		}
		switch (words[0]) {
		case "region":
			session.enter(Integer.parseInt(words[1]), args[2], words.length > 3 ? args[3] : 0);
			break;
		case "move":
			args[1] = Integer.parseInt(words[1]);
			session.walk(java.util.Arrays.copyOfRange(args, 1, words.length));
			break;
		case "option":
			Out option = new Out().putByte(Integer.parseInt(words[1])).putByte(words.length > 3 ? args[3] : 0);
			option.writeBytes(words[2].getBytes(StandardCharsets.UTF_8));
			session.send(22, option.putByte(0));
			break;
		case "npc":
			if (words[1].equals("add")) {
				session.npcs.put(args[2], new int[] {args[3], args[4], args[5], -2});
			} else if (words[1].equals("anim")) {
				// mask 64: sequence, delay (C)
				session.npcUpdates.put(args[2], new Out().putByteAdd(64).putShort(args[3]).putByteFrom128(args[4]).toByteArray());
			} else if (words[1].equals("spot")) {
				// mask 16 + 2048 + 65536 (three mask bytes): count (C), then slot (Sub), id, height << 16 | delay
				session.npcUpdates.put(args[2], new Out().putByteAdd(16).putByteAdd(8).putByteAdd(1).putByteFrom128(1).putByteAdd(0).putShort(args[3]).putInt(args[4] << 16 | args[5]).toByteArray());
			} else if (words[1].equals("move")) {
				int[] npc = session.npcs.get(args[2]);
				npc[3] = direction(args[3] - npc[1], args[4] - npc[2]);
				npc[1] = args[3];
				npc[2] = args[4];
			} else {
				session.npcs.get(args[2])[3] = -1;
			}
			session.npcInfo();
			break;
		case "loc":
			session.zone(args[2], args[3]);
			if (words[1].equals("add")) {
				// LOC_ADD: position, flags (Sub), id (ShortLE), type << 2 | rotation (Sub)
				session.send(17, new Out().putByte(session.position(args[2], args[3])).putByteAdd(0).putShortLE(args[4]).putByteAdd(args[5] << 2 | args[6]));
			} else {
				// LOC_DEL: position (C), type << 2 | rotation
				session.send(12, new Out().putByteFrom128(session.position(args[2], args[3])).putByte(args[5] << 2 | args[6]));
			}
			break;
		case "obj":
			session.zone(args[2], args[3]);
			if (words[1].equals("add")) {
				// OBJ_ADD: id, position (C), quantity
				session.send(15, new Out().putShort(args[4]).putByteFrom128(session.position(args[2], args[3])).putInt(args[5]));
			} else {
				// OBJ_DEL: id (ShortA), position (C), quantity (IntLE)
				session.send(11, new Out().putShortAdd(args[4]).putByteFrom128(session.position(args[2], args[3])).putIntLE(args[5]));
			}
			break;
		case "anim":
			// mask 1: sequence (ShortLE), delay
			session.playerInfo(-1, new Out().putByteAdd(1).putShortLE(args[1]).putByte(args[2]).toByteArray());
			break;
		case "spot":
			// mask 4 + 256 + 65536 (three mask bytes): count (Neg), then slot (Neg), id (ShortAddLE), height << 16 | delay
			session.playerInfo(-1, new Out().putByteAdd(4).putByteAdd(1).putByteAdd(1).putByte(-1).putByte(0).putByte(args[1] + 128).putByte(args[1] >> 8).putInt(args[2] << 16 | args[3]).toByteArray());
			break;
		case "kit":
		case "wear":
		case "bare":
			session.equipment[args[1]] = words[0].equals("bare") ? 0 : (words[0].equals("kit") ? 256 : 512) + args[2];
			session.playerInfo(-1, session.appearance());
			break;
		case "gfx":
			session.zone(args[1], args[2]);
			// SPOT_ANIM: id (ShortA), height (Sub), position (C), delay (ShortA)
			session.send(7, new Out().putShortAdd(args[3]).putByteAdd(args[4]).putByteFrom128(session.position(args[1], args[2])).putShortAdd(args[5]));
			break;
		case "projectile":
			session.zone(args[1], args[2]);
			// PROJECTILE: end height (Sub), slope (Sub), distance offset, target (high, low, middle
			// byte), start height (Sub), position (Sub), end tile's x offset (Sub), id (ShortLE),
			// end and start cycles (ShortA), end tile's y offset (Sub), source (none)
			session.send(20, new Out().putByteAdd(args[7]).putByteAdd(args[10]).putShort(args[11]).putByte(args[12] >> 16).putByte(args[12]).putByte(args[12] >> 8)
				.putByteAdd(args[6]).putByteAdd(session.position(args[1], args[2])).putByteAdd(args[3] - args[1]).putShortLE(args[5])
				.putShortAdd(args[9]).putShortAdd(args[8]).putByteAdd(args[4] - args[2]).putByte(0).putByte(0).putByte(0));
			break;
		case "locanim":
			session.zone(args[1], args[2]);
			// LOC_ANIM: type << 2 | rotation, position, sequence (ShortLE)
			session.send(8, new Out().putByte(args[3] << 2 | args[4]).putByte(session.position(args[1], args[2])).putShortLE(args[5]));
			break;
		case "entity":
			// the index, then for add and move its place: tile X Y in fine units of the client's scene
			Out entity = new Out().putShort(args[2]);
			int fineX = args[3] - session.baseX << 7;
			int fineY = args[4] - session.baseY << 7;
			if (words[1].equals("del")) {
				session.send(25, entity);
			} else if (words[1].equals("move")) {
				session.send(24, entity.putShort(fineX).putShort(fineY).putShort(args[5]));
			} else {
				session.send(23, entity.putByte(args[5]).putByte(args[6]).putShort(fineX).putShort(fineY).putShort(0));
				session.send(26, entityMap(args[2], args[5], args[6], args[7], args[8]));
			}
			break;
		case "inv":
			Out slots = new Out().putInt(component(words[1])).putShort(words.length - 2);
			for (int i = 2; i < words.length; i++) {
				String[] slot = words[i].split(":");
				slots.putShort(Integer.parseInt(slot[0]) + 1).putInt(Integer.parseInt(slot[1]));
			}
			session.send(21, slots);
			break;
		case "friends":
			Out friends = new Out();
			for (int i = 1; i < words.length; i++) {
				String[] friend = words[i].split(":");
				int world = friend.length > 1 ? Integer.parseInt(friend[1]) : 0;
				friends.putByte(0).putString(friend[0]).putString("").putShort(world).putByte(0).putByte(0);
				if (world > 0) {
					friends.putString("").putByte(0).putInt(0);
				}
				friends.putString("");
			}
			session.send(50, friends);
			break;
		case "ignores":
			Out ignores = new Out();
			for (int i = 1; i < words.length; i++) {
				if (words[i].startsWith("-")) {
					ignores.putByte(4).putString(words[i].substring(1));
				} else {
					ignores.putByte(0).putString(words[i]).putString("").putString("");
				}
			}
			session.send(51, ignores);
			break;
		case "fchat":
			Out chat = new Out();
			if (!words[1].equals("leave")) {
				chat.putString(words[1]).putString(words[2]).putByte(args[3]).putShort(words.length - 4);
				for (int i = 4; i < words.length; i++) {
					String[] member = words[i].split(":");
					chat.putString(member[0]).putShort(Integer.parseInt(member[1])).putByte(Integer.parseInt(member[2]));
				}
			}
			session.send(53, chat);
			break;
		case "fmember":
			session.send(54, new Out().putString(words[1]).putShort(args[2]).putByte(args[3]));
			break;
		case "clan":
			// Flags 2: members carry names; the channel's hash and change key, name, a boolean, talk and
			// join ranks, then the members.
			session.clanKey = 1;
			Out clan = new Out().putByte(0).putByte(2).putLong(session.clanHash).putLong(session.clanKey).putString(words[1]).putByte(0).putByte(0).putByte(0).putShort(words.length - 2);
			for (int i = 2; i < words.length; i++) {
				String[] member = words[i].split(":");
				clan.putString(member[0]).putByte(Integer.parseInt(member[1])).putShort(Integer.parseInt(member[2]));
			}
			session.send(55, clan);
			break;
		case "clandelta":
			Out changes = new Out().putByte(0).putLong(session.clanHash).putLong(session.clanKey++);
			if (words[1].equals("join")) {
				changes.putByte(1).putByte(255).putString(words[2]).putShort(args[4]).putByte(args[3]).putLong(0);
			} else if (words[1].equals("leave")) {
				changes.putByte(3).putShort(args[2]).putByte(0).putByte(255);
			} else if (words[1].equals("member")) {
				changes.putByte(5).putByte(0).putShort(args[2]).putByte(Integer.parseInt(words[4])).putShort(Integer.parseInt(words[5])).putLong(0).putString(words[3]).putByte(0);
			} else {
				changes.putByte(4).putString(words[2]).putByte(0).putByte(0).putByte(0);
			}
			session.send(56, changes.putByte(0));
			break;
		case "settings":
			// Columns 1: members carry names; hash, version, name, flags, members, no banned names.
			session.settingsVersion = 0;
			Out settings = new Out().putByte(0).putByte(1).putLong(session.clanHash).putInt(0).putString(words[1]).putByte(1).putByte(0).putByte(0).putByte(0).putByte(0).putShort(words.length - 2);
			for (int i = 2; i < words.length; i++) {
				String[] member = words[i].split(":");
				settings.putLong(i).putString(member[0]).putByte(Integer.parseInt(member[1])).putInt(0).putShort(0);
			}
			session.send(57, settings.putShort(0));
			break;
		case "settingsdelta":
			Out ops = new Out().putByte(0).putLong(session.clanHash).putInt(session.settingsVersion++);
			switch (words[1]) {
			case "add": ops.putByte(1).putByte(255).putString(words[2]); break;
			case "rank": ops.putByte(2).putInt(args[2]).putByte(args[3]); break;
			case "ban": ops.putByte(3).putByte(255).putString(words[2]); break;
			case "remove": ops.putByte(5).putInt(args[2]); break;
			case "unban": ops.putByte(6).putInt(args[2]); break;
			default: ops.putByte(15).putInt(args[2]);
			}
			session.send(58, ops.putByte(0));
			break;
		case "message":
			session.send(59, new Out().putByte(Integer.parseInt(words[1])).putByte(0).putString(rest(words, 2)));
			break;
		case "pm":
			session.send(60, new Out().putString(words[1]).putByte(0).chat(rest(words, 2)));
			break;
		case "say":
			// Mask 32768 (second mask byte, announced by bit 4): effects, account type, auto flag, the
			// chat text's size, the chat text.
			byte[] text = new Out().chat(rest(words, 1)).toByteArray();
			Out publicChat = new Out().putByteAdd(4).putByteAdd(128).putShortAdd(0).putByte(0).putByte(0).putByte(-text.length);
			publicChat.writeBytes(text);
			session.playerInfo(-1, publicChat.toByteArray());
			break;
		case "modes":
			session.send(62, new Out().putByte(Integer.parseInt(words[1])).putByte(args[2]).putByte(args[3]));
			break;
		case "sound":
			session.send(70, new Out().putShort(Integer.parseInt(words[1])).putByte(words.length > 2 ? args[2] : 1).putShort(words.length > 3 ? args[3] : 0));
			break;
		case "area":
			// AREA_SOUND: settings (Sub), position, id, loops, delay, radius (Sub)
			session.zone(Integer.parseInt(words[1]), args[2]);
			session.send(16, new Out().putByteAdd(0).putByte(session.position(Integer.parseInt(words[1]), args[2])).putShort(args[3]).putByte(words.length > 4 ? args[4] : 1).putByte(words.length > 5 ? args[5] : 0).putByteAdd(words.length > 6 ? args[6] : 5));
			break;
		case "music":
			int[] fades = java.util.Arrays.copyOf(args, 6);
			session.send(71, new Out().putShort(Integer.parseInt(words[1]) & 65535).putShort(fades[2]).putShort(fades[3]).putShort(fades[4]).putShort(fades[5]));
			break;
		case "check":
			try {
				ObfuscatedGetter getter = ObfuscationReflector.findField(ObfuscationReflector.findClass(words[1]), words[2]).getAnnotation(ObfuscatedGetter.class);
				checkMultipliers.add(getter == null ? 1 : getter.intValue());
			} catch (ClassNotFoundException | NoSuchFieldException e) {
				checkMultipliers.add(1);
			}
			Out check = new Out().putByte(2).putInt(1).putByte(0).putString(words[1]).putString(words[2]).putByte(3).putString(words[3]).putString(words[4]).putByte(words.length - 6);
			for (int i = 6; i < words.length; i++) {
				check.putString(words[i].split(":")[0]);
			}
			check.putString(words[5]);
			for (int i = 6; i < words.length; i++) {
				String[] arg = words[i].split(":");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (java.io.ObjectOutputStream object = new java.io.ObjectOutputStream(bytes)) {
					long value = Long.parseLong(arg[1]);
					object.writeObject(arg[0].equals("B") ? (Object)(byte)value : arg[0].equals("S") ? (Object)(short)value : arg[0].equals("J") ? (Object)value : arg[0].equals("Z") ? (Object)(value != 0) : (Object)(int)value);
				}
				check.putInt(bytes.size()).write(bytes.toByteArray());
			}
			session.send(95, check);
			break;
		case "hint":
			// HINT_ARROW: type, then the index, or the tile, its offsets and height / 2
			Out hint = new Out().putByte(words[1].equals("npc") ? 1 : words[1].equals("player") ? 10 : words[1].equals("tile") ? 2 : 0);
			if (!words[1].equals("none")) {
				hint.putShort(args[2]);
			}
			if (words[1].equals("tile")) {
				hint.putShort(args[3]).putByte(words.length > 4 ? args[4] : 64).putByte(words.length > 5 ? args[5] : 64).putByte(args[6] / 2);
			}
			session.send(27, hint);
			break;
		case "if":
			interfaceCommand(session, words);
			break;
		case "varp":
			session.send(36, new Out().putShort(Integer.parseInt(words[1])).putInt(args[2]));
			break;
		case "script":
			StringBuilder types = new StringBuilder();
			Out values = new Out();
			for (int i = 2; i < words.length; i++) {
				boolean number = words[i].matches("-?\\d+");
				types.append(number ? 'i' : 's');
				if (number) {
					values.putInt(Integer.parseInt(words[i]));
				} else {
					values.putString(words[i]);
				}
			}
			Out script = new Out().putInt(Integer.parseInt(words[1])).putString(types.toString());
			script.write(values.toByteArray());
			session.send(37, script);
			break;
		default:
			System.out.println("Unknown command: " + words[0]);
		}
	}

	// A world entity's map rebuild: each chunk of its view, on each plane, is the chunk as far from
	// the one of tile fromX fromY; one zero key for each region in the order the client finds them.
	static Out entityMap(int index, int sizeX, int sizeY, int fromX, int fromY) {
		Bits chunks = new Bits();
		java.util.List<Integer> regions = new java.util.ArrayList<>();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = fromX >> 3; x < (fromX >> 3) + sizeX / 8; x++) {
				for (int y = fromY >> 3; y < (fromY >> 3) + sizeY / 8; y++) {
					chunks.put(1, 1).put(26, plane << 24 | x << 14 | y << 3);
					if (!regions.contains(x / 8 << 8 | y / 8)) {
						regions.add(x / 8 << 8 | y / 8);
					}
				}
			}
		}
		Out map = new Out().putShort(index).putShort(fromX & ~7).putShort(fromY & ~7).putShort(regions.size());
		map.writeBytes(chunks.out().toByteArray());
		for (int i = 0; i < regions.size() * 4; i++) {
			map.putInt(0);
		}
		return map;
	}

	// The words from index start on, joined by spaces.
	static String rest(String[] words, int start) {
		return String.join(" ", java.util.Arrays.copyOfRange(words, start, words.length));
	}

	// The interface commands (server packets 30 to 38).
	static void interfaceCommand(Session session, String[] words) throws IOException {
		if (words[1].equals("open")) {
			session.send(30, new Out().putShort(Integer.parseInt(words[2])));
			return;
		}
		Out out = new Out().putInt(component(words[2]));
		switch (words[1]) {
		case "sub":
			session.send(31, out.putShort(Integer.parseInt(words[3])));
			break;
		case "close":
			session.send(32, out);
			break;
		case "text":
			session.send(33, out.putString(String.join(" ", java.util.Arrays.copyOfRange(words, 3, words.length))));
			break;
		case "hide":
			session.send(34, out.putByte(Integer.parseInt(words[3])));
			break;
		case "move":
			session.send(35, out.putShort(Integer.parseInt(words[3])).putShort(Integer.parseInt(words[4])));
			break;
		case "flags":
			session.send(38, out.putShort(Integer.parseInt(words[3])).putShort(Integer.parseInt(words[4])).putInt(Integer.parseInt(words[5])));
			break;
		default:
			System.out.println("Unknown command: if " + words[1]);
		}
	}

	// A component id written GROUP:FILE (or the packed id).
	static int component(String text) {
		String[] parts = text.split(":");
		return parts.length == 1 ? Integer.parseInt(parts[0]) : Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]);
	}

	// The step direction from a tile to a neighbour (0 south-west, 1 south ... 7 north-east), -1
	// for none.
	static int direction(int dx, int dy) {
		dx = Integer.signum(dx);
		dy = Integer.signum(dy);
		return dx == 0 && dy == 0 ? -1 : dy == -1 ? dx + 1 : dy == 0 ? (dx < 0 ? 3 : 4) : dx + 6;
	}

	// A logged-in client: its output, the cipher of the server's opcodes, and where its map view is.
	static final class Session {
		final OutputStream out;
		final IsaacRandom cipher;
		final int index;
		final String name;
		// The client's player slot flags, as its player info reader keeps them.
		final int[] flags = new int[2048];
		// NPCs: index -> {id, x, y, pending step direction, -2 for none or -1 to remove}; those that the
		// client knows, in its order; an update block (mask and blocks) waiting for each.
		final Map<Integer, int[]> npcs = new java.util.LinkedHashMap<>();
		final Map<Integer, byte[]> npcUpdates = new java.util.HashMap<>();
		// The equipment slots of the look: 0 empty, 256 + kit, 512 + item.
		final int[] equipment = new int[12];
		final java.util.Set<Integer> sentNpcs = new java.util.LinkedHashSet<>();
		Thread walker;
		// The view's south-west tile and the player's tile and plane.
		int baseX;
		int baseY;
		int x;
		int y;
		int plane;
		// The clan channel's hash and the key of its next changes, and the version of the clan
		// settings' next changes.
		final long clanHash = 77L;
		long clanKey;
		int settingsVersion;

		Session(OutputStream out, IsaacRandom cipher, int index, String name) {
			this.out = out;
			this.cipher = cipher;
			this.index = index;
			this.name = name;
		}

		// Player info: a move of this player (walk direction, or -1 for none) and its update block
		// (mask and blocks) when given; every other slot is skipped. The four passes are those of the client: active
		// slots whose flag is clear, then set, then inactive ones with it set, then clear; a slot
		// skipped now is read in the other pass of its group next time.
		synchronized void playerInfo(int walk, byte[] update) throws IOException {
			Bits bits = new Bits();
			for (int pass = 0; pass < 4; pass++) {
				int flag = pass == 1 || pass == 2 ? 1 : 0;
				int skipped = 0;
				for (int slot = 1; slot < 2048; slot++) {
					if ((slot == this.index) != (pass < 2) || (this.flags[slot] & 1) != flag) {
						continue;
					}
					if (slot == this.index && (walk != -1 || update != null)) {
						skip(bits, skipped);
						skipped = 0;
						bits.put(1, 1).put(1, update != null ? 1 : 0);
						if (walk == -1) {
							bits.put(2, 0);
						} else {
							bits.put(2, 1).put(3, walk);
						}
					} else {
						skipped++;
						this.flags[slot] |= 2;
					}
				}
				skip(bits, skipped);
				bits.out();
			}
			for (int slot = 1; slot < 2048; slot++) {
				this.flags[slot] >>= 1;
			}
			Out packet = bits.out();
			if (update != null) {
				packet.writeBytes(update);
			}
			this.send(3, packet);
		}

		// A run of skipped slots: a 0 bit, then how many more follow.
		static void skip(Bits bits, int skipped) {
			if (skipped > 0) {
				int more = skipped - 1;
				bits.put(1, 0);
				if (more == 0) {
					bits.put(2, 0);
				} else if (more < 32) {
					bits.put(2, 1).put(5, more);
				} else if (more < 256) {
					bits.put(2, 2).put(8, more);
				} else {
					bits.put(2, 3).put(11, more);
				}
			}
		}

		// The appearance update (mask 16, length, block): gender, two head icons, twelve equipment
		// slots, five colours, the idle, turn and walk sequences, the name, combat level, skill
		// total, hidden flag and team.
		byte[] appearance() {
			Out block = new Out().putByte(0).putByte(-1).putByte(-1);
			for (int i = 0; i < 12; i++) {
				block.putShort(this.equipment[i]);
			}
			for (int i = 0; i < 5; i++) {
				block.putByte(0);
			}
			for (int i = 0; i < 4; i++) {
				block.putShort(65535);
			}
			block.writeBytes(this.name.getBytes(StandardCharsets.UTF_8));
			byte[] data = block.putByte(0).putByte(3).putShort(0).putByte(0).putByte(0).toByteArray();
			Out update = new Out().putByteAdd(16).putByteAdd(data.length);
			update.writeBytes(data);
			return update.toByteArray();
		}

		// Walks along the tiles (x, y pairs), towards each in turn, one step each 600 ms.
		synchronized void walk(int[] path) {
			if (this.walker != null) {
				this.walker.interrupt();
			}
			this.walker = new Thread(() -> {
				try {
					for (int i = 0; i + 1 < path.length; i += 2) {
						int x = path[i];
						int y = path[i + 1];
						int step;
						while ((step = direction(x - this.x, y - this.y)) != -1) {
							this.x += Integer.signum(x - this.x);
							this.y += Integer.signum(y - this.y);
							this.playerInfo(step, null);
							Thread.sleep(600L);
						}
					}
					System.out.println("Player " + this.index + " at " + this.x + "," + this.y);
				} catch (IOException | InterruptedException e) {
					// stopped, or the client went away
				}
			});
			this.walker.setDaemon(true);
			this.walker.start();
		}

		// NPC info: each known NPC moved, kept or removed, then the new ones with their place
		// relative to the player.
		synchronized void npcInfo() throws IOException {
			Bits bits = new Bits().put(8, this.sentNpcs.size());
			Out updates = new Out();
			for (java.util.Iterator<Integer> known = this.sentNpcs.iterator(); known.hasNext();) {
				int key = known.next();
				int[] npc = this.npcs.get(key);
				byte[] update = npc[3] == -1 ? null : this.npcUpdates.remove(key);
				if (npc[3] == -1) {
					bits.put(1, 1).put(2, 3);
					known.remove();
				} else if (npc[3] >= 0) {
					bits.put(1, 1).put(2, 1).put(3, npc[3]).put(1, update != null ? 1 : 0);
				} else if (update != null) {
					bits.put(1, 1).put(2, 0);
				} else {
					bits.put(1, 0);
				}
				updates.writeBytes(update == null ? new byte[0] : update);
			}
			for (Map.Entry<Integer, int[]> entry : this.npcs.entrySet()) {
				int[] npc = entry.getValue();
				if (npc[3] != -1 && this.sentNpcs.add(entry.getKey())) {
					byte[] update = this.npcUpdates.remove(entry.getKey());
					bits.put(16, entry.getKey()).put(6, npc[2] - this.y).put(6, npc[1] - this.x).put(1, 0).put(14, npc[0]).put(1, 1).put(3, 0).put(1, update != null ? 1 : 0);
					updates.writeBytes(update == null ? new byte[0] : update);
				}
			}
			this.npcs.values().removeIf(npc -> npc[3] == -1);
			this.npcs.values().forEach(npc -> npc[3] = -2);
			// 65535 ends the new NPCs before update blocks (the client reads on while 28 bits are left)
			Out packet = (updates.size() > 0 ? bits.put(16, 65535) : bits).out();
			packet.writeBytes(updates.toByteArray());
			this.send(4, packet);
		}

		// Sends one packet: its opcode through the cipher, its length as the type says, the payload.
		synchronized void send(int opcode, Out payload) throws IOException {
			byte[] data = payload.toByteArray();
			int length = TYPES[opcode].length;
			this.out.write(opcode + IsaacRandom.nextInt(this.cipher));
			if (length == -1) {
				this.out.write(data.length);
			} else if (length == -2) {
				this.out.write(data.length >> 8);
				this.out.write(data.length);
			}
			this.out.write(data);
			this.out.flush();
		}

		// The region rebuild around the tile (chunk coordinates; one zero key for each region that
		// the client loads), then the player's position.
		void enter(int x, int y, int plane) throws IOException {
			int chunkX = x >> 3;
			int chunkY = y >> 3;
			Out rebuild = new Out().putShortAdd(chunkY).putShort(chunkX).putByte(0);
			int count = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
			rebuild.putShort(count);
			for (int i = 0; i < count * 4; i++) {
				rebuild.putInt(0);
			}
			this.send(0, rebuild);
			this.baseX = (chunkX - 6) * 8;
			this.baseY = (chunkY - 6) * 8;
			this.x = x;
			this.y = y;
			this.plane = plane;
			// The player's position: 30 bits for this player, 18 for each other slot.
			Bits init = new Bits();
			init.put(30, plane << 28 | x << 14 | y);
			for (int other = 1; other < 2048; other++) {
				if (other != this.index) {
					init.put(18, 0);
				}
			}
			this.send(2, init.out());
			this.flags[this.index] = 0;
			this.playerInfo(-1, this.appearance());
			System.out.println("Player " + this.index + " at " + x + "," + y + " plane " + plane);
		}

		// Sends the zone base of the zone that holds the tile.
		void zone(int x, int y) throws IOException {
			this.send(6, new Out().putByte((x - this.baseX) & ~7).putByte((y - this.baseY) & ~7).putByte(this.plane));
		}

		// A tile's position inside its zone: x in bits 4-6, y in bits 0-2.
		int position(int x, int y) {
			return (x & 7) << 4 | y & 7;
		}
	}

	// A payload written bit by bit, most significant bit first.
	static final class Bits {
		final Out bytes = new Out();
		long pending;
		int count;

		Bits put(int bits, int value) {
			for (int bit = bits - 1; bit >= 0; bit--) {
				this.pending = this.pending << 1 | (value >> bit & 1);
				if (++this.count == 8) {
					this.bytes.putByte((int)this.pending);
					this.pending = 0;
					this.count = 0;
				}
			}
			return this;
		}

		// The bytes, the last one filled up with zero bits.
		Out out() {
			if (this.count > 0) {
				this.put(8 - this.count, 0);
			}
			return this.bytes;
		}
	}

	// A payload written with the transforms that the client's readers undo.
	static final class Out extends ByteArrayOutputStream {
		Out putByte(int value) {
			this.write(value);
			return this;
		}

		Out putByteAdd(int value) {
			return this.putByte(value + 128);
		}

		Out putByteFrom128(int value) {
			return this.putByte(128 - value);
		}

		Out putShort(int value) {
			return this.putByte(value >> 8).putByte(value);
		}

		Out putShortAdd(int value) {
			return this.putByte(value >> 8).putByte(value + 128);
		}

		Out putShortLE(int value) {
			return this.putByte(value).putByte(value >> 8);
		}

		Out putInt(int value) {
			return this.putShort(value >> 16).putShort(value);
		}

		Out putIntLE(int value) {
			return this.putShortLE(value).putShortLE(value >> 16);
		}

		Out putLong(long value) {
			return this.putInt((int)(value >> 32)).putInt((int)value);
		}

		// A string ended by a zero byte.
		Out putString(String text) {
			this.writeBytes(text.getBytes(StandardCharsets.UTF_8));
			return this.putByte(0);
		}

		// Chat text: its length as a smart, then its Huffman code; the update server's placeholder
		// code gives each byte value an 8-bit code equal to the value, so the bytes are the code.
		Out chat(String text) {
			byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
			(bytes.length < 128 ? this.putByte(bytes.length) : this.putShort(bytes.length + 32768)).writeBytes(bytes);
			return this;
		}
	}
}
