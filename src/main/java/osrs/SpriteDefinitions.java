package osrs;

// Gives the health bar definitions (config group 33) the archives they are read from.
public final class SpriteDefinitions {
	/**
	 * These are statics shared by every health bar definition. A second call replaces both
	 * archives.
	 */
	static void init(IndexChecker config, IndexChecker sprites) {
		HealthBarDefinition.archive = config;
		HealthBarDefinition.spriteArchive = sprites;
	}
}
