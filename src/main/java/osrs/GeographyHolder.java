package osrs;

// Holds the world map geography archive, a config archive reference, and the source the config
// tables are read through.
public final class GeographyHolder {
	static IndexStore archive;
	static IndexStore configArchive;
	static Object tableSource;
}
