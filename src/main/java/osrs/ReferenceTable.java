package osrs;

// Holds the current screen.
public final class ReferenceTable {
	/**
	 * Null until a screen is assigned; readers must allow for that.
	 */
	static Screen current;
}
