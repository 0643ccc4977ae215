/*
 * Names every client-to-server packet type as a constant that holds its opcode and its payload
 * length. Opcodes run from 0 to 72 in declaration order with no gaps, so no two constants share
 * one. A length is a fixed byte count, -1 when the writer puts a length byte first, or -2 for the
 * short-prefixed reflection reply. The close-modal packet carries 0 bytes. Both fields are final,
 * so a constant cannot change once the class is loaded.
 */
package osrs;

/**
 * A client-to-server packet type: its opcode and its length (fixed, or -1 for a length byte that the
 * packet's writer puts first).
 */
public final class ClientPacket {
	// Opcodes are numbered in declaration order, shared with the game-server stand-in; a length is
	// fixed where the packet's writer writes no length byte.
	public static final ClientPacket FRIENDS_CHAT_JOIN_LEAVE = new ClientPacket(0, -1);
	/**
	 * Kicking from friends chat is variable-length, like joining or leaving.
	 */
	public static final ClientPacket FRIENDS_CHAT_KICK = new ClientPacket(1, -1);
	/**
	 * Examining an object carries a fixed 2 bytes, as examining an NPC (opcode 22) does.
	 */
	public static final ClientPacket examineObject = new ClientPacket(2, 2);
	/**
	 * All eight player options carry a fixed 3 bytes, whatever their opcode.
	 */
	public static final ClientPacket playerOption7 = new ClientPacket(3, 3);
	/**
	 * NPC options 1 to 5 each carry a fixed 3 bytes, like the player options.
	 */
	public static final ClientPacket npcOption5 = new ClientPacket(4, 3);
	/**
	 * The entity action has no fixed size; its writer puts a length byte first.
	 */
	public static final ClientPacket entityAction = new ClientPacket(5, -1);
	/**
	 * Examining a ground item takes a fixed 6 bytes, more than the other examine packets.
	 */
	public static final ClientPacket examineGroundItem = new ClientPacket(6, 6);
	public static final ClientPacket playerOption5 = new ClientPacket(7, 3);
	/**
	 * Every use-item-on packet and every target packet is variable-length.
	 */
	public static final ClientPacket useItemOnObject = new ClientPacket(8, -1);
	public static final ClientPacket npcOption4 = new ClientPacket(9, 3);
	/**
	 * Ground item options 1 to 5 each take a fixed 7 bytes.
	 */
	public static final ClientPacket groundItemOption1 = new ClientPacket(10, 7);
	public static final ClientPacket playerOption1 = new ClientPacket(11, 3);
	public static final ClientPacket targetObject = new ClientPacket(12, -1);
	public static final ClientPacket npcOption3 = new ClientPacket(13, 3);
	public static final ClientPacket useItemOnNpc = new ClientPacket(14, -1);
	public static final ClientPacket playerOption3 = new ClientPacket(15, 3);
	/**
	 * Object options 1 to 5 likewise each take a fixed 7 bytes.
	 */
	public static final ClientPacket objectOption5 = new ClientPacket(16, 7);
	public static final ClientPacket targetWidget = new ClientPacket(17, -1);
	public static final ClientPacket widgetButton = new ClientPacket(18, 4);
	public static final ClientPacket targetGroundItem = new ClientPacket(19, -1);
	public static final ClientPacket objectOption3 = new ClientPacket(20, 7);
	public static final ClientPacket groundItemOption5 = new ClientPacket(21, 7);
	public static final ClientPacket examineNpc = new ClientPacket(22, 2);
	public static final ClientPacket objectOption2 = new ClientPacket(23, 7);
	public static final ClientPacket objectOption1 = new ClientPacket(24, 7);
	public static final ClientPacket npcOption1 = new ClientPacket(25, 3);
	public static final ClientPacket useItemOnPlayer = new ClientPacket(26, -1);
	public static final ClientPacket groundItemOption2 = new ClientPacket(27, 7);
	public static final ClientPacket groundItemOption4 = new ClientPacket(28, 7);
	public static final ClientPacket objectOption4 = new ClientPacket(29, 7);
	public static final ClientPacket targetNpc = new ClientPacket(30, -1);
	public static final ClientPacket targetPlayer = new ClientPacket(31, -1);
	public static final ClientPacket npcOption2 = new ClientPacket(32, 3);
	public static final ClientPacket useItemOnGroundItem = new ClientPacket(33, -1);
	public static final ClientPacket playerOption6 = new ClientPacket(34, 3);
	public static final ClientPacket playerOption4 = new ClientPacket(35, 3);
	public static final ClientPacket playerOption8 = new ClientPacket(36, 3);
	public static final ClientPacket playerOption2 = new ClientPacket(37, 3);
	public static final ClientPacket groundItemOption3 = new ClientPacket(38, 7);
	/**
	 * Value updates are variable-length.
	 */
	public static final ClientPacket VALUE_UPDATE = new ClientPacket(39, -1);
	/**
	 * Appearance is fixed at 20 bytes, the largest fixed length in the table.
	 */
	public static final ClientPacket APPEARANCE = new ClientPacket(40, 20);
	public static final ClientPacket FRIEND_SETRANK = new ClientPacket(41, -1);
	public static final ClientPacket IGNORE_REMOVE = new ClientPacket(42, -1);
	public static final ClientPacket CLAN_MEMBER_TOGGLE = new ClientPacket(43, -1);
	/**
	 * The ten interface options use consecutive opcodes and a fixed 8 bytes each; option n is
	 * opcode 43 + n, so option 3 is 46.
	 */
	public static final ClientPacket IF_OPTION_1 = new ClientPacket(44, 8);
	public static final ClientPacket IF_OPTION_2 = new ClientPacket(45, 8);
	public static final ClientPacket IF_OPTION_3 = new ClientPacket(46, 8);
	public static final ClientPacket IF_OPTION_4 = new ClientPacket(47, 8);
	public static final ClientPacket IF_OPTION_5 = new ClientPacket(48, 8);
	public static final ClientPacket IF_OPTION_6 = new ClientPacket(49, 8);
	public static final ClientPacket IF_OPTION_7 = new ClientPacket(50, 8);
	public static final ClientPacket IF_OPTION_8 = new ClientPacket(51, 8);
	public static final ClientPacket IF_OPTION_9 = new ClientPacket(52, 8);
	public static final ClientPacket IF_OPTION_10 = new ClientPacket(53, 8);
	/**
	 * Unlike the numbered interface options, the sub-option packet is variable-length.
	 */
	public static final ClientPacket IF_SUB_OPTION = new ClientPacket(54, -1);
	/**
	 * Every friend and ignore list edit, adding or removing, is variable-length.
	 */
	public static final ClientPacket ADD_FRIEND = new ClientPacket(55, -1);
	public static final ClientPacket DEL_FRIEND_ALT = new ClientPacket(56, -1);
	public static final ClientPacket REMOVE_FRIEND = new ClientPacket(57, -1);
	public static final ClientPacket DEL_IGNORE_ALT = new ClientPacket(58, -1);
	public static final ClientPacket ADD_IGNORE = new ClientPacket(59, -1);
	public static final ClientPacket SET_WORLD = new ClientPacket(60, 3);
	/**
	 * All four clan packets from here to the kick are variable-length.
	 */
	public static final ClientPacket CLAN_MESSAGE = new ClientPacket(61, -1);
	public static final ClientPacket CLAN_JOIN = new ClientPacket(62, -1);
	public static final ClientPacket CLAN_MEMBER_NAME = new ClientPacket(63, -1);
	public static final ClientPacket CLAN_KICK_USER = new ClientPacket(64, -1);
	/**
	 * The component action has a fixed 17-byte payload.
	 */
	public static final ClientPacket COMPONENT_ACTION = new ClientPacket(65, 17);
	public static final ClientPacket FREECAM_EXIT = new ClientPacket(66, -1);
	// Walks: the destination tile (x, y) and the run flag (Ctrl held; on the minimap 2 with Shift too).
	public static final ClientPacket MOVE_GAMECLICK = new ClientPacket(67, 5);
	/**
	 * The minimap walk uses the game-click walk's fixed 5 bytes, one opcode higher.
	 */
	public static final ClientPacket MOVE_MINIMAPCLICK = new ClientPacket(68, 5);
	// The answer to a reflection check (ReflectionRequests.write), short-prefixed.
	public static final ClientPacket REFLECTION_CHECK_REPLY = new ClientPacket(69, -2);
	// Public chat (PacketWriter.build): the chat type, the text as TextCodec reads it, the target.
	public static final ClientPacket PUBLIC_CHAT = new ClientPacket(70, -1);
	// A dialogue's continue button (FocusState.resumePauseButton): the component id and the slot.
	public static final ClientPacket RESUME_PAUSEBUTTON = new ClientPacket(71, 6);
	// A close button (ToolTipState.reset): the open sub-interfaces are closed.
	public static final ClientPacket CLOSE_MODAL = new ClientPacket(72, 0);

	/**
	 * Matches the constant's place in declaration order.
	 */
	public final int id;
	/**
	 * Byte count when 0 or more; -1 and -2 mark a byte or short length prefix.
	 */
	public final int length;

	/**
	 * Package-private, so only code in this package can add packet types; neither value is
	 * checked.
	 */
	ClientPacket(int id, int length) {
		this.id = id;
		this.length = length;
	}
}
