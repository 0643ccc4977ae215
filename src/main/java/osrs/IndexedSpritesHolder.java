package osrs;

// Holds an indexed sprite sheet loaded in the sprites stage.
public final class IndexedSpritesHolder {
	/**
	 * Stays null until the sprites stage has loaded the sheet.
	 */
	static SceneObject[] sprites;
}
