package osrs;

// The script interpreter's operand stacks and the selected item slot.
public final class ChatManager {
	/**
	 * Each stack is fixed at 1000 entries, and a deeper stack overflows the array.
	 */
	public static int[] intStack = new int[1000];
	public static String[] stringStack = new String[1000];
	static int selectedItemSlot;
}
