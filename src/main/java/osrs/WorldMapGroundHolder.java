package osrs;

// Holds the world map ground archive.
public final class WorldMapGroundHolder {
	/**
	 * Static, so every user shares one archive. It is null until assigned.
	 */
	static IndexStore archive;
}
