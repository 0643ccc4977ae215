package osrs;

// Holds the fifth sprite sheet loaded in the sprites stage.
public final class FifthSheetHolder {
	/**
	 * Null until the sprites stage assigns it.
	 */
	static MapIcons[] sprites;
}
