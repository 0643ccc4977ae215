package osrs;

// Holds the defaults archive.
public final class DefaultsHolder {
	/**
	 * A shared static, null until the archive is stored.
	 */
	static IndexStore archive;
}
