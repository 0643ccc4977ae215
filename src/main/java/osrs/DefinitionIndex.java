package osrs;

// The config archive of a definition type read in the config stage.
public final class DefinitionIndex {
	static IndexStore configArchive;

	/**
	 * Stores the given archive, and a second call replaces it.
	 */
	static void init(IndexStore config) {
		configArchive = config;
	}
}
