package osrs;

/**
 * Key state by key code: primary holds the keys that are down, secondary the keys pressed since
 * the last cycle.
 */
public final class FlagTable {
	/**
	 * Indexed by key code 0 to 111. Codes outside that range are not tracked.
	 */
	public final boolean[] keysHeld = new boolean[112];
	public final boolean[] keysPressed = new boolean[112];

	/**
	 * Out-of-range codes, including negative ones, read as not held rather than throwing.
	 */
	public static boolean isSet(FlagTable table, int key) {
		return key >= 0 && key < 112 && table.keysHeld[key];
	}
}
