package osrs;

// Holds the world map archive.
public final class WorldMapArchiveHolder {
	/**
	 * Static, so every user shares one archive. It is null until assigned.
	 */
	static IndexStore archive;
}
