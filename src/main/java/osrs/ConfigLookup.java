package osrs;

/**
 * Both fields are shared statics, null or zero until set.
 */
final class ConfigLookup {
	// The config archive that object definitions are read from.
	static IndexStore configArchive;
	static int processorCount;
}
