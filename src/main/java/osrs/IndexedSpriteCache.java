package osrs;

// Second reference to the indexed sprites of IndexedSpritesHolder, set once all sprites are loaded.
public final class IndexedSpriteCache {
	/**
	 * Before all sprites are loaded this is null, so check it first.
	 */
	static SceneObject[] sprites;
}
