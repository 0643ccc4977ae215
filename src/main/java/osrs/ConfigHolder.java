package osrs;

// Holds the config archive.
public final class ConfigHolder {
	/**
	 * A shared static, null until the archive is stored here.
	 */
	static IndexStore archive;
}
