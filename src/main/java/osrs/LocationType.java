package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The kinds of packet that the game server sends; a type's opcode is its place in
 * WholeRegionData.getAllTypes(), the order of declaration.
 */
@ObfuscatedName("mn")
public final class LocationType {
	// region rebuild (FriendSystem.loadRegion)
	static final LocationType TYPE_0 = new LocationType(-2);
	// dynamic region rebuild
	static final LocationType TYPE_1 = new LocationType(-2);
	// local player init (EntityTable.initLocalPlayer)
	static final LocationType TYPE_2 = new LocationType(-2);
	// player info (EntityTable.applyUpdate)
	static final LocationType TYPE_3 = new LocationType(-2);
	// npc info (SceneSyncTask.readSlotUpdates)
	static final LocationType TYPE_4 = new LocationType(-2);
	// npc info, large view
	static final LocationType TYPE_5 = new LocationType(-2);
	// zone base: x, y and plane of the zone that zone packets address
	static final LocationType TYPE_6 = new LocationType(3);
	// zone: SPOT_ANIM
	static final LocationType TYPE_7 = new LocationType(6);
	// zone: LOC_ANIM
	static final LocationType TYPE_8 = new LocationType(4);
	// zone: OBJ_CUSTOMISE
	static final LocationType TYPE_9 = new LocationType(15);
	// zone: OBJ_UPDATE
	static final LocationType TYPE_10 = new LocationType(4);
	// zone: OBJ_DEL
	static final LocationType TYPE_11 = new LocationType(7);
	// zone: LOC_DEL
	static final LocationType TYPE_12 = new LocationType(2);
	// zone: OBJ_COUNT
	static final LocationType TYPE_13 = new LocationType(11);
	// zone: LOC_ADD_WITH_OPS
	static final LocationType TYPE_14 = new LocationType(-1);
	// zone: OBJ_ADD
	static final LocationType TYPE_15 = new LocationType(7);
	// zone: AREA_SOUND
	static final LocationType TYPE_16 = new LocationType(7);
	// zone: LOC_ADD
	static final LocationType TYPE_17 = new LocationType(5);
	// zone: OBJ_ADD_DETAILED
	static final LocationType TYPE_18 = new LocationType(14);
	// zone: LOC_MERGE
	static final LocationType TYPE_19 = new LocationType(14);
	// zone: PROJECTILE
	static final LocationType TYPE_20 = new LocationType(20);
	// inventory: its id (int; the component that shows it, group << 16 | file), size, then each
	// slot's item id + 1 and quantity (PairTable.setEntry, and the component's item slots)
	static final LocationType TYPE_21 = new LocationType(-2);
	// player option: slot 1-8, 1 to sort it below the other options, text ("null" for none)
	static final LocationType TYPE_22 = new LocationType(-1);
	// world entity add: short index, view size x and y in tiles (bytes), its place: x and y in fine
	// units of the top-level scene (signed shorts), facing (short) (MovingEntity.readPacket)
	static final LocationType TYPE_23 = new LocationType(10);
	// world entity position target: short index, its place (MovingEntity.moveTo)
	static final LocationType TYPE_24 = new LocationType(8);
	// world entity remove: short index
	static final LocationType TYPE_25 = new LocationType(2);
	// world entity map rebuild: short index, base x and y, region count (shorts), each chunk's
	// presence bit and 26-bit source, the regions' keys (ClanChannelImpl.loadMapRegion)
	static final LocationType TYPE_26 = new LocationType(-2);
	// hint arrow: type (0 none, 1 an NPC, 2 a tile, 10 a player), then the NPC's or player's index
	// (short), or the tile's x and y (shorts), its offsets in the tile and its height / 2 (bytes)
	static final LocationType TYPE_27 = new LocationType(-1);
	/**
	 * Opcode is the place in declaration order, so each TYPE_n carries opcode n only while the
	 * order holds. These two lines fill opcodes 28 and 29. Deleting or moving any declaration
	 * shifts the opcode of every type after it.
	 */
	static final LocationType TYPE_28 = new LocationType();
	static final LocationType TYPE_29 = new LocationType();
	// open the top-level interface: short group (Interfaces.readPacket)
	static final LocationType TYPE_30 = new LocationType(2);
	// open a sub-interface: int layer id, short group
	static final LocationType TYPE_31 = new LocationType(6);
	// close a sub-interface: int layer id
	static final LocationType TYPE_32 = new LocationType(4);
	// set a component's text: int id, string
	static final LocationType TYPE_33 = new LocationType(-2);
	// hide a component: int id, byte hidden
	static final LocationType TYPE_34 = new LocationType(5);
	// move a component: int id, short x, short y
	static final LocationType TYPE_35 = new LocationType(8);
	// set a player variable: short id, int value
	static final LocationType TYPE_36 = new LocationType(6);
	// run a client script: int script id, string of argument types ('s' a string, else an int), the arguments
	static final LocationType TYPE_37 = new LocationType(-2);
	// set component flags: int id, short first slot, short last slot, int flags
	static final LocationType TYPE_38 = new LocationType(12);
	/**
	 * These lines fill opcodes 39 to 49. They must stay in place so friend list keeps opcode 50.
	 */
	static final LocationType TYPE_39 = new LocationType();
	static final LocationType TYPE_40 = new LocationType();
	static final LocationType TYPE_41 = new LocationType();
	static final LocationType TYPE_42 = new LocationType();
	static final LocationType TYPE_43 = new LocationType();
	static final LocationType TYPE_44 = new LocationType();
	static final LocationType TYPE_45 = new LocationType();
	static final LocationType TYPE_46 = new LocationType();
	static final LocationType TYPE_47 = new LocationType();
	static final LocationType TYPE_48 = new LocationType();
	static final LocationType TYPE_49 = new LocationType();
	// friend list: records of FriendList.readFriends
	static final LocationType TYPE_50 = new LocationType(-2);
	// ignore list: records of ReflectionTable.readRecords
	static final LocationType TYPE_51 = new LocationType(-2);
	// friend list loading (FriendSystem.setStateReady)
	static final LocationType TYPE_52 = new LocationType(0);
	// friends chat: owner, name, kick rank, members (FriendsChatList.readChannel); empty when left
	static final LocationType TYPE_53 = new LocationType(-2);
	// friends chat member: name, world, rank, -128 when leaving (FriendsChatList.readMember)
	static final LocationType TYPE_54 = new LocationType(-1);
	// clan channel: slot (-1 global), then the channel (ClanChannelImpl) or nothing
	static final LocationType TYPE_55 = new LocationType(-2);
	// clan channel changes: slot, then the changes (ChangeSet)
	static final LocationType TYPE_56 = new LocationType(-2);
	// clan settings: slot, then the settings (IndexedArrays) or nothing
	static final LocationType TYPE_57 = new LocationType(-2);
	// clan settings changes: slot, then the changes (ScriptInstructions)
	static final LocationType TYPE_58 = new LocationType(-2);
	// game message: chat type, has-sender flag, [sender], text
	static final LocationType TYPE_59 = new LocationType(-1);
	// private message: sender, account type, chat text
	static final LocationType TYPE_60 = new LocationType(-2);
	// private message sent: recipient, account type, chat text
	static final LocationType TYPE_61 = new LocationType(-2);
	// chat modes: public, private, trade
	static final LocationType TYPE_62 = new LocationType(3);
	/**
	 * These lines fill opcodes 63 to 69, which keeps sound effect at 70 and music at 71.
	 */
	static final LocationType TYPE_63 = new LocationType();
	static final LocationType TYPE_64 = new LocationType();
	static final LocationType TYPE_65 = new LocationType();
	static final LocationType TYPE_66 = new LocationType();
	static final LocationType TYPE_67 = new LocationType();
	static final LocationType TYPE_68 = new LocationType();
	static final LocationType TYPE_69 = new LocationType();
	// sound effect: id, loops, delay (client.playSoundEffects)
	static final LocationType TYPE_70 = new LocationType(5);
	// music: song id, fade-out delay and length, fade-in delay and length (SelectionDispatcher)
	static final LocationType TYPE_71 = new LocationType(10);
	/**
	 * These lines fill opcodes 72 to 94, which keeps reflection check at opcode 95.
	 */
	static final LocationType TYPE_72 = new LocationType();
	static final LocationType TYPE_73 = new LocationType();
	static final LocationType TYPE_74 = new LocationType();
	static final LocationType TYPE_75 = new LocationType();
	static final LocationType TYPE_76 = new LocationType();
	static final LocationType TYPE_77 = new LocationType();
	static final LocationType TYPE_78 = new LocationType();
	static final LocationType TYPE_79 = new LocationType();
	static final LocationType TYPE_80 = new LocationType();
	static final LocationType TYPE_81 = new LocationType();
	static final LocationType TYPE_82 = new LocationType();
	static final LocationType TYPE_83 = new LocationType();
	static final LocationType TYPE_84 = new LocationType();
	static final LocationType TYPE_85 = new LocationType();
	static final LocationType TYPE_86 = new LocationType();
	static final LocationType TYPE_87 = new LocationType();
	static final LocationType TYPE_88 = new LocationType();
	static final LocationType TYPE_89 = new LocationType();
	static final LocationType TYPE_90 = new LocationType();
	static final LocationType TYPE_91 = new LocationType();
	static final LocationType TYPE_92 = new LocationType();
	static final LocationType TYPE_93 = new LocationType();
	static final LocationType TYPE_94 = new LocationType();
	// reflection check: count, request id, then each entry (ReflectionTable.readReflectionCheck)
	static final LocationType TYPE_95 = new LocationType(-2);
	/**
	 * These lines fill opcodes 96 to 136. A type appended after TYPE_136 gets opcode 137.
	 */
	static final LocationType TYPE_96 = new LocationType();
	static final LocationType TYPE_97 = new LocationType();
	static final LocationType TYPE_98 = new LocationType();
	static final LocationType TYPE_99 = new LocationType();
	static final LocationType TYPE_100 = new LocationType();
	static final LocationType TYPE_101 = new LocationType();
	static final LocationType TYPE_102 = new LocationType();
	static final LocationType TYPE_103 = new LocationType();
	static final LocationType TYPE_104 = new LocationType();
	static final LocationType TYPE_105 = new LocationType();
	static final LocationType TYPE_106 = new LocationType();
	static final LocationType TYPE_107 = new LocationType();
	static final LocationType TYPE_108 = new LocationType();
	static final LocationType TYPE_109 = new LocationType();
	static final LocationType TYPE_110 = new LocationType();
	static final LocationType TYPE_111 = new LocationType();
	static final LocationType TYPE_112 = new LocationType();
	static final LocationType TYPE_113 = new LocationType();
	static final LocationType TYPE_114 = new LocationType();
	static final LocationType TYPE_115 = new LocationType();
	static final LocationType TYPE_116 = new LocationType();
	static final LocationType TYPE_117 = new LocationType();
	static final LocationType TYPE_118 = new LocationType();
	static final LocationType TYPE_119 = new LocationType();
	static final LocationType TYPE_120 = new LocationType();
	static final LocationType TYPE_121 = new LocationType();
	static final LocationType TYPE_122 = new LocationType();
	static final LocationType TYPE_123 = new LocationType();
	static final LocationType TYPE_124 = new LocationType();
	static final LocationType TYPE_125 = new LocationType();
	static final LocationType TYPE_126 = new LocationType();
	static final LocationType TYPE_127 = new LocationType();
	static final LocationType TYPE_128 = new LocationType();
	static final LocationType TYPE_129 = new LocationType();
	static final LocationType TYPE_130 = new LocationType();
	static final LocationType TYPE_131 = new LocationType();
	static final LocationType TYPE_132 = new LocationType();
	static final LocationType TYPE_133 = new LocationType();
	static final LocationType TYPE_134 = new LocationType();
	static final LocationType TYPE_135 = new LocationType();
	static final LocationType TYPE_136 = new LocationType();

	// The payload's length: fixed, or -1 / -2 for a length sent before it in one / two bytes.
	public final int length;

	/**
	 * A fixed length must equal the bytes the payload holds, since nothing else in the stream
	 * marks where that payload ends. For example, world entity add is 2 + 1 + 1 + 2 + 2 + 2 = 10
	 * bytes, and set component flags is 4 + 2 + 2 + 4 = 12. Zero, as for friend list loading,
	 * means the packet carries no payload. Any change to what a handler reads needs the same
	 * change here.
	 */
	private LocationType(int length) {
		this.length = length;
	}

	// Types that no handler reads.
	private LocationType() {
		// With -2, the length of such a payload is taken from the two bytes sent before it.
		this(-2);
	}
}
