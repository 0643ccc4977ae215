package osrs;

// Holds the third sprite sheet loaded in the sprites stage.
public final class ThirdSheetHolder {
	/**
	 * Stays null until the sprites stage stores the sheet here.
	 */
	static MapIcons[] sprites;
}
