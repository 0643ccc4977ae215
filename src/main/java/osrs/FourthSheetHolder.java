package osrs;

// Holds the fourth sprite sheet loaded in the sprites stage.
public final class FourthSheetHolder {
	/**
	 * Null until the sprites stage assigns it.
	 */
	static MapIcons[] sprites;
}
