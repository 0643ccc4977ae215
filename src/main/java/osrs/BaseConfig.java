package osrs;

// The config archive given to the first definition type in the config stage.
public final class BaseConfig {
	static IndexStore configArchive;

	static void init(IndexStore config) {
		configArchive = config;
	}
}
