package osrs;

// The config archive of a definition type read in the config stage.
public final class ConfigArchiveRef {
	/**
	 * A shared static, null until the config stage sets it.
	 */
	static IndexStore configArchive;
}
