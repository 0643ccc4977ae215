package osrs;

// The archives a model-backed definition type (spot animations) is read from.
public final class ModelBackedDefinitions {
	static IndexStore configArchive;
	static IndexStore modelArchive;

	/**
	 * Must run before any definition of this type loads a model; until then both archives are
	 * null.
	 */
	static void init(IndexStore config, IndexStore models) {
		configArchive = config;
		modelArchive = models;
	}
}
