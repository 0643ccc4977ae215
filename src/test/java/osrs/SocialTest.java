/*
 * Exercises the client's friend, ignore and clan handling end to end. Each test builds server
 * packets here, passes them through handleServerPacket, runs script opcodes against the resulting
 * state, and then checks both that state and the bytes the client writes back. Before each test
 * the setup creates a fresh client with an empty friend system, a local player named Alice, and a
 * connection whose stream appends every write to sent. Outgoing opcodes are masked by an ISAAC
 * cipher, so assertions build a second cipher with the same seed and take one value from it per
 * packet, in order.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class SocialTest {
	/**
	 * The client built for this test; receive passes every server packet through it.
	 */
	client shell;
	/**
	 * Collects every byte the stubbed stream is given and is never cleared during a test, so later
	 * checks compare sizes or offsets into it.
	 */
	final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	@Before
	public void logIn() throws Exception {
		// This client's world is the setting "world" of client.properties: 301.
		Properties settings = client.loadSettings();
		// Points the cache at a new temporary directory, so each test starts from an empty cache.
		settings.setProperty("cache.dir", Files.createTempDirectory("cache").toString());
		this.shell = client.create(settings);
		// SocialState is static, so a new FriendSystem is needed to drop friends left behind by an
		// earlier test.
		SocialState.friendSystem = new FriendSystem(null);
		ClientHolder.localPlayer = new ActorModel();
		// The add-friend op compares against this name, which is why adding "alice" is refused.
		ClientHolder.localPlayer.name = new ReflectionRef("Alice");
		client.serverConnection = new OutgoingBuffer();
		// The tests rebuild a cipher from this same seed to unmask opcodes, so the two seeds must
		// stay equal.
		client.serverConnection.outgoingCipher = new IsaacRandom(new int[4]);
		// Reads yield nothing and ready is always false, so only write does real work, copying
		// each flushed chunk into sent.
		client.serverConnection.networkStream = new NetworkStream() {
			public int read(byte[] data, int offset, int length) { return 0; }
			public void closeConnection() { }
			public boolean ready(int length) { return false; }
			public void write(byte[] data, int length) { SocialTest.this.sent.write(data, 0, length); }
			public int readByte() { return 0; }
			public int availableBytes() { return 0; }
		};
	}

	// Hands a server packet of the given type to the client.
	void receive(LocationType type, Packet packet) {
		// While building, offset is the write position, so it equals the packet's length; it is
		// reset to 0 so the handler reads from the first byte.
		int length = packet.offset;
		packet.offset = 0;
		// The opcode passed is the type's position in client.serverPackets.
		this.shell.handleServerPacket(type, java.util.Arrays.asList(client.serverPackets).indexOf(type), length, packet);
	}

	/**
	 * Writes one entry of a friend list packet: a leading zero byte, the name, an empty second
	 * name, the world as a short, and two zero bytes.
	 */
	static void friend(Packet packet, String name, int world) {
		packet.writeByte(0);
		packet.writeCString(name);
		packet.writeCString("");
		packet.writeShort(world);
		packet.writeByte(0);
		packet.writeByte(0);
		// Only a world above zero adds the extra string, byte and int; the tests treat world 0 as
		// offline, as with Carol.
		if (world > 0) {
			packet.writeCString("");
			packet.writeByte(0);
			packet.writeInt(0);
		}
		// A trailing empty string closes every entry, whether online or offline.
		packet.writeCString("");
	}

	// Runs a friend script op on a name, as the interpreter does.
	static void friendOp(int opcode, String name) {
		// Pushes onto the shared string stack and bumps its size, the way the interpreter would
		// before running the op.
		ChatManager.stringStack[StringStackSize.size++] = name;
		// The test requires runOpcode to return 1 for every friend op it runs.
		assertEquals(1, ScriptOpcodeHandler.runOpcode(opcode));
	}

	static String lastMessage() {
		// The assertions treat the text of this entry as the latest game message.
		return NameFormatter.findEntry(30, 0).messageText;
	}

	// A clan channel packet (members with names, hash 9, key 1); each member NAME:RANK:WORLD.
	static Packet clanChannel(int slot, String name, String... members) {
		Packet channel = new Packet(200);
		channel.writeByte(slot);
		channel.writeByte(2);
		// Hash 9 and key 1 are the values the delta packets below must repeat in order to be
		// accepted.
		channel.writeLong(9L);
		channel.writeLong(1L);
		channel.writeCString(name);
		channel.writeBytes(new byte[] {0, 0, 0}, 3);
		channel.writeShort(members.length);
		for (String member : members) {
			String[] part = member.split(":");
			channel.writeCString(part[0]);
			channel.writeByte(Integer.parseInt(part[1]));
			// A rank of -1, as in "Zed:-1:5", is written as the byte 255; the world goes out as a
			// short.
			channel.writeShort(Integer.parseInt(part[2]));
		}
		return channel;
	}

	// A clan settings packet (name column, hash 9, version 0, no banned names); each member NAME:RANK.
	static Packet clanSettings(int slot, String name, String... members) {
		Packet settings = new Packet(200);
		settings.writeByte(slot);
		settings.writeByte(1);
		settings.writeLong(9L);
		settings.writeInt(0);
		settings.writeCString(name);
		settings.writeBytes(new byte[] {1, 0, 0, 0, 0}, 5);
		settings.writeShort(members.length);
		for (String member : members) {
			String[] part = member.split(":");
			// Writes the name's length as a long ahead of the name, for example 5 for "Alice".
			settings.writeLong(part[0].length());
			settings.writeCString(part[0]);
			settings.writeByte(Integer.parseInt(part[1]));
			settings.writeInt(0);
			settings.writeShort(0);
		}
		// A count of zero here stands for the empty banned list.
		settings.writeShort(0);
		return settings;
	}

	@Test
	public void friendListRulesAndOrder() throws Exception {
		Packet friends = new Packet(400);
		friend(friends, "Bob", 1);
		friend(friends, "Carol", 0);
		friend(friends, "Dave", 301);
		// Dave's world 301 matches this client's world, so he sorts to index 0; Bob (world 1)
		// comes next, and Carol (world 0, offline) is last at index 2.
		receive(LocationType.TYPE_50, friends);
		// A friend on this client's world first, then the others online, then those offline.
		assertEquals("Dave", SocialState.friendSystem.friendList.getEntry(0).getDisplayName());
		assertEquals("Carol", SocialState.friendSystem.friendList.getEntry(2).getDisplayName());
		Packet ignores = new Packet(100);
		ignores.writeByte(0);
		ignores.writeCString("Eve");
		ignores.writeCString("");
		ignores.writeCString("");
		receive(LocationType.TYPE_51, ignores);
		// The check uses lower-case "eve", so matching the ignore list ignores case.
		assertTrue(FriendSystem.isReady(SocialState.friendSystem));
		assertEquals(3, SocialState.friendSystem.friendList.count);
		assertTrue(SocialState.friendSystem.isIgnored(new ReflectionRef("eve")));

		friendOp(3605, "alice");
		assertEquals("You can't add yourself to your own friend list", lastMessage());
		friendOp(3605, "bob");
		// The refusal echoes the name as typed ("bob"), even though the entry reads "Bob".
		assertEquals("bob is already on your friend list", lastMessage());
		friendOp(3605, "Eve");
		assertEquals("Please remove Eve from your ignore list first", lastMessage());
		client.serverConnection.flushBuffer();
		// None of the three refused adds wrote anything to the connection.
		assertEquals(0, this.sent.size());

		friendOp(3605, "Frank");
		client.serverConnection.flushBuffer();
		IsaacRandom cipher = new IsaacRandom(new int[4]);
		byte[] packet = this.sent.toByteArray();
		// Subtraction binds tighter than &, so this is (byte minus cipher value) & 255, which
		// undoes the mask the client added to the opcode.
		assertEquals(ClientPacket.ADD_FRIEND.id, packet[0] - IsaacRandom.nextInt(cipher) & 255);
		// The payload is a length byte of 6 (five letters plus the terminator), followed by the
		// zero-terminated name.
		assertArrayEquals(new byte[] {6, 'F', 'r', 'a', 'n', 'k', 0}, java.util.Arrays.copyOfRange(packet, 1, packet.length));

		// A free account's list is full at 200.
		Packet more = new Packet(5000);
		for (int i = 0; i < 197; ++i) {
			friend(more, "Friend" + i, 0);
		}
		// This list is added to the three friends already held: 3 + 197 = 200, the free limit, so
		// Frank is refused (he was never added locally).
		receive(LocationType.TYPE_50, more);
		friendOp(3605, "Frank");
		assertEquals("Your friend list is full. Max of 200 for free users, and 400 for members", lastMessage());
		friendOp(3606, "Friend5");
		// Removing Friend5 takes the count from 200 to 199.
		assertEquals(199, SocialState.friendSystem.friendList.count);

		// Online friends first; then by world, then by name, as the script ops choose.
		FriendList list = SocialState.friendSystem.friendList;
		// Before the ops re-sort the list, its last entry is an offline friend at world 0.
		assertEquals(0, ((FriendEntry) list.getEntry(198)).world);
		list.comparator = null;
		ChatManager.intStack[IntStackSize.size++] = 1;
		ScriptOpcodeHandler.runOpcode(3631);
		ChatManager.intStack[IntStackSize.size++] = 0;
		ScriptOpcodeHandler.runOpcode(3629);
		ScriptOpcodeHandler.runOpcode(3639);
		assertEquals("Friend99", list.getEntry(0).getDisplayName());
		assertEquals("Bob", list.getEntry(197).getDisplayName());
		// In the new order, the 197 offline entries fill indices 0 to 196, then Bob (world 1) and
		// Dave (world 301) follow. Friend99 leads because, compared as text, it is the greatest of
		// the Friend names.
		assertEquals("Dave", list.getEntry(198).getDisplayName());

		// A member's list is full at 400: no friend is asked for.
		Packet members = new Packet(5000);
		for (int i = 0; i < 201; ++i) {
			friend(members, "Member" + i, 0);
		}
		receive(LocationType.TYPE_50, members);
		// 199 + 201 = 400, the members' limit.
		assertEquals(400, list.count);
		int membersFlag = client.membersFlag;
		client.membersFlag = 1;
		// Flushing first means every earlier byte is already counted in the size taken next.
		client.serverConnection.flushBuffer();
		int sent = this.sent.size();
		friendOp(3605, "Zoe");
		// The static flag is restored before the assertion, so a failing check cannot leave it set
		// for other tests.
		client.membersFlag = membersFlag;
		client.serverConnection.flushBuffer();
		// An unchanged size shows the add of Zoe sent no packet at all.
		assertEquals(sent, this.sent.size());
	}

	@Test
	public void clanChannelAndSettingsTakeTheirDeltas() {
		// Slot 1 starts with Alice (rank 126) and Bob (rank 0), both on world 1.
		receive(LocationType.TYPE_55, clanChannel(1, "Clan", "Alice:126:1", "Bob:0:1"));

		// Carol joins, Bob is renamed Bobby at rank 10, Alice leaves, the channel is renamed.
		Packet changes = new Packet(200);
		// The delta begins with the slot, hash 9 and key 1, which match the channel just received.
		changes.writeByte(1);
		changes.writeLong(9L);
		changes.writeLong(1L);
		changes.writeByte(1);
		changes.writeByte(255);
		changes.writeCString("Carol");
		changes.writeShort(3);
		changes.writeByte(1);
		changes.writeLong(0L);
		changes.writeByte(5);
		changes.writeByte(0);
		changes.writeShort(1);
		changes.writeByte(10);
		changes.writeShort(2);
		changes.writeLong(0L);
		changes.writeCString("Bobby");
		changes.writeByte(0);
		changes.writeByte(3);
		changes.writeShort(0);
		changes.writeByte(0);
		changes.writeByte(255);
		changes.writeByte(4);
		changes.writeCString("New clan");
		changes.writeByte(0);
		changes.writeByte(1);
		changes.writeByte(2);
		changes.writeByte(0);
		// The written bytes are copied now, because reading the packet moves its offset and the
		// same bytes are replayed below.
		byte[] delta = java.util.Arrays.copyOf(changes.data, changes.offset);
		receive(LocationType.TYPE_56, changes);
		ClanChannelImpl clan = client.clanChannels[1];
		assertEquals("New clan", clan.name);
		assertEquals(2, clan.memberCount());
		// With Alice gone, Bob's entry moves to index 0 and carries his new name and rank.
		assertEquals("Bobby", ((ClanMember) clan.members.get(0)).getName());
		assertEquals(10, ((ClanMember) clan.members.get(0)).rank);
		// Lookups take lower-case names, and Carol's world comes from the short 3 written above.
		assertEquals(3, clan.findMember("carol").getWorld());
		assertNull(clan.findMember("alice"));
		// The same changes again no longer match the channel's key.
		Packet stale = new Packet(delta.length);
		stale.writeBytes(delta, delta.length);
		try {
			receive(LocationType.TYPE_56, stale);
			// This line is reached only if the stale delta is accepted, and then it fails the
			// test.
			assertTrue(false);
		} catch (RuntimeException expected) {
		}

		receive(LocationType.TYPE_57, clanSettings(1, "Clan", "Alice:126", "Bob:0"));

		// Bob becomes deputy, Alice steps down (Bob takes over), Carol joins, Alice is removed and
		// Mallory banned.
		Packet ops = new Packet(200);
		ops.writeByte(1);
		// Hash 9 and version 0 match the settings just received; one applied delta moves the
		// version to 1.
		ops.writeLong(9L);
		ops.writeInt(0);
		ops.writeByte(2);
		ops.writeInt(1);
		ops.writeByte(125);
		ops.writeByte(2);
		ops.writeInt(0);
		ops.writeByte(0);
		ops.writeByte(1);
		ops.writeByte(255);
		ops.writeCString("Carol");
		ops.writeByte(5);
		ops.writeInt(0);
		ops.writeByte(3);
		ops.writeByte(255);
		ops.writeCString("Mallory");
		ops.writeByte(0);
		receive(LocationType.TYPE_58, ops);
		IndexedArrays group = ClanChat.settings[1];
		assertEquals(1, group.version);
		// Two members minus Alice plus Carol leaves two. Bob now holds rank 126 and is the owner
		// at index 0.
		assertEquals(2, group.count);
		assertArrayEquals(new String[] {"Bob", "Carol"}, java.util.Arrays.copyOf(group.optionalNames, 2));
		assertArrayEquals(new byte[] {126, 0}, java.util.Arrays.copyOf(group.memberRanks, 2));
		assertEquals(0, group.ownerIndex);
		assertEquals(1, group.bannedCount);
		assertEquals("Mallory", group.bannedNames[0]);
	}

	// A client script reads clan channel 0 and clan settings 0 through ops 3700-3713 and acts on
	// their members; slot 2 holds neither, and member 2 is out of range.
	@Test
	public void aScriptReadsTheClanChannelAndSettingsAndActsOnMembers() throws Exception {
		// Slot 0 holds Zed (rank -1, world 5) and Amy (rank 126, world 1), listed in that order.
		receive(LocationType.TYPE_55, clanChannel(0, "Clan", "Zed:-1:5", "Amy:126:1"));
		receive(LocationType.TYPE_57, clanSettings(0, "Rules", "Amy:126", "Zed:0"));
		ScriptTest.put(11, ScriptTest.encode(0, 0, 0, 0, new int[0][],
				op(0, 0), op(3703, 0), op(0, 0), op(0, 0), op(0, 0), op(3708, 0), op(3705, 0),
				op(0, 0), op(3710, 0), op(0, 0), op(0, 1), op(3712, 0), op(0, 2), op(3703, 0), op(37, 5), op(1102, 0),
				op(0, 0), op(3704, 0), op(2, 1), op(0, 0), op(0, 0), op(3706, 0), op(2, 2), op(0, 0), op(0, 0), op(3707, 0), op(2, 3),
				op(0, 0), op(3, "amy"), op(3709, 0), op(2, 4), op(0, 0), op(0, 0), op(3713, 0), op(2, 5), op(0, 2), op(3711, 0), op(2, 6),
				op(0, 0), op(0, 0), op(0, 1), op(3700, 0), op(0, 0), op(0, 0), op(3701, 0), op(0, 0), op(0, 2), op(3702, 0),
				op(0, 0), op(0, 1), op(3702, 0), op(0, 0), op(0, 0), op(3702, 0), op(21, 0)));
		Widget source = new Widget();
		ScriptTest.run(source, 11);
		assertEquals("ClanAmyRulesZed", source.text);
		// Among the six values the script stores, -1 and 5 are Zed's rank and world from the
		// channel packet.
		assertArrayEquals(new int[] {2, -1, 5, 1, 126, 0}, java.util.Arrays.copyOfRange(VarpState.values, 1, 7));

		// Toggle, name and kick of Zed (rank -1); the kick of member 2 and of Amy (rank 126) send nothing.
		client.serverConnection.flushBuffer();
		IsaacRandom cipher = new IsaacRandom(new int[4]);
		byte[] sent = this.sent.toByteArray();
		byte[] zed = {'Z', 'e', 'd', 0};
		int at = 0;
		for (ClientPacket type : new ClientPacket[] {ClientPacket.CLAN_MEMBER_TOGGLE, ClientPacket.CLAN_MEMBER_NAME, ClientPacket.CLAN_KICK_USER}) {
			// Each packet uses up one cipher value, in the order sent: toggle, name, then kick.
			assertEquals(type.id, sent[at] - IsaacRandom.nextInt(cipher) & 255);
			// The length byte counts everything after itself. For example, the toggle is 4 payload
			// bytes plus the 4 bytes of "Zed\0", giving 8, so the next packet starts 10 bytes
			// later.
			int length = sent[at + 1];
			assertArrayEquals(type == ClientPacket.CLAN_MEMBER_TOGGLE ? new byte[] {0, 0, 0, 1} : new byte[] {0, 0, 0}, java.util.Arrays.copyOfRange(sent, at + 2, at + length - 2));
			// The name fills the last four bytes of each packet.
			assertArrayEquals(zed, java.util.Arrays.copyOfRange(sent, at + length - 2, at + length + 2));
			at += 2 + length;
		}
		// Reaching exactly the end proves that no fourth packet was sent.
		assertEquals(sent.length, at);

		// Once Zed is renamed Aaron, the name order and the search by name follow.
		Packet rename = new Packet(100);
		// Slot 0 with hash 9 and key 1 matches the channel received at the start of this test.
		rename.writeByte(0);
		rename.writeLong(9L);
		rename.writeLong(1L);
		rename.writeBytes(new byte[] {5, 0, 0, 0, -1, 0, 5}, 7);
		rename.writeLong(0L);
		rename.writeCString("Aaron");
		rename.writeBytes(new byte[] {0, 0}, 2);
		receive(LocationType.TYPE_56, rename);
		ScriptTest.put(12, ScriptTest.encode(0, 0, 0, 0, new int[0][],
				op(0, 0), op(3, "aaron"), op(3709, 0), op(2, 1), op(0, 0), op(0, 0), op(3708, 0), op(2, 2), op(21, 0)));
		ScriptTest.run(source, 12);
		// Both lookups give 0, which means the renamed entry now comes first.
		assertArrayEquals(new int[] {0, 0}, java.util.Arrays.copyOfRange(VarpState.values, 1, 3));
	}

	static Object[] op(int opcode, Object operand) {
		// Forwards to ScriptTest.op so that the encoded op lists above stay short.
		return ScriptTest.op(opcode, operand);
	}
}
