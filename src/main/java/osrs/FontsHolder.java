package osrs;

// Holds the fonts archive.
public final class FontsHolder {
	/**
	 * Null until assigned.
	 */
	static IndexStore archive;
}
