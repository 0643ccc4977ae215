package osrs;

// The archives and detail level the model-backed object definitions are read with.
public final class ModelDefinitions {
	/**
	 * These are static, so every object definition shares one pair of archives and one detail
	 * level.
	 */
	static IndexStore configArchive;
	static IndexStore modelArchive;
	static boolean lowMemory;
}
