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
	client shell;
	final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	@Before
	public void logIn() throws Exception {
		// This client's world is the setting "world" of client.properties: 301.
		Properties settings = client.loadSettings();
		settings.setProperty("cache.dir", Files.createTempDirectory("cache").toString());
		this.shell = client.create(settings);
		SocialState.friendSystem = new FriendSystem(null);
		ClientHolder.localPlayer = new ActorModel();
		ClientHolder.localPlayer.name = new ReflectionRef("Alice");
		client.field573 = new OutgoingBuffer();
		client.field573.socket = new IsaacRandom(new int[4]);
		client.field573.outputStream = new NetworkStream() {
			public int read(byte[] data, int offset, int length) { return 0; }
			public void flush() { }
			public boolean ready(int length) { return false; }
			public void write(byte[] data, int length) { SocialTest.this.sent.write(data, 0, length); }
			public int readByte() { return 0; }
			public int readInt() { return 0; }
		};
	}

	// Hands a server packet of the given type to the client.
	void receive(LocationType type, Packet packet) {
		int length = packet.offset;
		packet.offset = 0;
		this.shell.handleServerPacket(type, java.util.Arrays.asList(client.serverPackets).indexOf(type), length, packet);
	}

	static void friend(Packet packet, String name, int world) {
		packet.writeByte(0);
		packet.writeCString(name);
		packet.writeCString("");
		packet.writeShort(world);
		packet.writeByte(0);
		packet.writeByte(0);
		if (world > 0) {
			packet.writeCString("");
			packet.writeByte(0);
			packet.writeInt(0);
		}
		packet.writeCString("");
	}

	// Runs a friend script op on a name, as the interpreter does.
	static void friendOp(int opcode, String name) {
		ChatManager.stringStack[StringStackSize.size++] = name;
		assertEquals(1, ScriptOpcodeHandler.runOpcode(opcode));
	}

	static String lastMessage() {
		return NameFormatter.findEntry(30, 0).suffix;
	}

	@Test
	public void friendListRulesAndOrder() throws Exception {
		Packet friends = new Packet(400);
		friend(friends, "Bob", 1);
		friend(friends, "Carol", 0);
		friend(friends, "Dave", 301);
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
		assertTrue(FriendSystem.isReady(SocialState.friendSystem));
		assertEquals(3, SocialState.friendSystem.friendList.count);
		assertTrue(SocialState.friendSystem.isIgnored(new ReflectionRef("eve")));

		friendOp(3605, "alice");
		assertEquals("You can't add yourself to your own friend list", lastMessage());
		friendOp(3605, "bob");
		assertEquals("bob is already on your friend list", lastMessage());
		friendOp(3605, "Eve");
		assertEquals("Please remove Eve from your ignore list first", lastMessage());
		client.field573.flushBuffer();
		assertEquals(0, this.sent.size());

		friendOp(3605, "Frank");
		client.field573.flushBuffer();
		IsaacRandom cipher = new IsaacRandom(new int[4]);
		byte[] packet = this.sent.toByteArray();
		assertEquals(ClientPacket.ADD_FRIEND.id, packet[0] - IsaacRandom.nextInt(cipher) & 255);
		assertArrayEquals(new byte[] {6, 'F', 'r', 'a', 'n', 'k', 0}, java.util.Arrays.copyOfRange(packet, 1, packet.length));

		// A free account's list is full at 200.
		Packet more = new Packet(5000);
		for (int i = 0; i < 197; ++i) {
			friend(more, "Friend" + i, 0);
		}
		receive(LocationType.TYPE_50, more);
		friendOp(3605, "Frank");
		assertEquals("Your friend list is full. Max of 200 for free users, and 400 for members", lastMessage());
		friendOp(3606, "Friend5");
		assertEquals(199, SocialState.friendSystem.friendList.count);

		// Online friends first; then by world, then by name, as the script ops choose.
		FriendList list = SocialState.friendSystem.friendList;
		assertEquals(0, ((FriendEntry) list.getEntry(198)).world);
		list.comparator = null;
		ChatManager.intStack[IntStackSize.size++] = 1;
		ScriptOpcodeHandler.runOpcode(3631);
		ChatManager.intStack[IntStackSize.size++] = 0;
		ScriptOpcodeHandler.runOpcode(3629);
		ScriptOpcodeHandler.runOpcode(3639);
		assertEquals("Friend99", list.getEntry(0).getDisplayName());
		assertEquals("Bob", list.getEntry(197).getDisplayName());
		assertEquals("Dave", list.getEntry(198).getDisplayName());
	}

	@Test
	public void clanChannelAndSettingsTakeTheirDeltas() {
		Packet channel = new Packet(200);
		channel.writeByte(1);
		channel.writeByte(2);
		channel.writeLong(9L);
		channel.writeLong(1L);
		channel.writeCString("Clan");
		channel.writeByte(0);
		channel.writeByte(0);
		channel.writeByte(0);
		channel.writeShort(2);
		for (String name : new String[] {"Alice", "Bob"}) {
			channel.writeCString(name);
			channel.writeByte(name.equals("Alice") ? 126 : 0);
			channel.writeShort(1);
		}
		receive(LocationType.TYPE_55, channel);

		// Carol joins, Bob is renamed Bobby at rank 10, Alice leaves, the channel is renamed.
		Packet changes = new Packet(200);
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
		byte[] delta = java.util.Arrays.copyOf(changes.data, changes.offset);
		receive(LocationType.TYPE_56, changes);
		ClanChannelImpl clan = client.field810[1];
		assertEquals("New clan", clan.name);
		assertEquals(2, clan.memberCount());
		assertEquals("Bobby", ((ClanMember) clan.members.get(0)).getName());
		assertEquals(10, ((ClanMember) clan.members.get(0)).rank);
		assertEquals(3, clan.findMember("carol").getWorld());
		assertNull(clan.findMember("alice"));
		// The same changes again no longer match the channel's key.
		Packet stale = new Packet(delta.length);
		stale.writeBytes(delta, delta.length);
		try {
			receive(LocationType.TYPE_56, stale);
			assertTrue(false);
		} catch (RuntimeException expected) {
		}

		Packet settings = new Packet(200);
		settings.writeByte(1);
		settings.writeByte(1);
		settings.writeLong(9L);
		settings.writeInt(0);
		settings.writeCString("Clan");
		settings.writeBytes(new byte[] {1, 0, 0, 0, 0}, 5);
		settings.writeShort(2);
		for (String name : new String[] {"Alice", "Bob"}) {
			settings.writeLong(name.length());
			settings.writeCString(name);
			settings.writeByte(name.equals("Alice") ? 126 : 0);
			settings.writeInt(0);
			settings.writeShort(0);
		}
		settings.writeShort(0);
		receive(LocationType.TYPE_57, settings);

		// Bob becomes deputy, Alice steps down (Bob takes over), Carol joins, Alice is removed and
		// Mallory banned.
		Packet ops = new Packet(200);
		ops.writeByte(1);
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
		assertEquals(2, group.count);
		assertArrayEquals(new String[] {"Bob", "Carol"}, java.util.Arrays.copyOf(group.optionalNames, 2));
		assertArrayEquals(new byte[] {126, 0}, java.util.Arrays.copyOf(group.values, 2));
		assertEquals(0, group.slot);
		assertEquals(1, group.size);
		assertEquals("Mallory", group.bannedNames[0]);
	}
}
