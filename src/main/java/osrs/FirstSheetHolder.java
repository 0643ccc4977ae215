package osrs;

// Holds the first sprite sheet loaded in the sprites stage: the primary overhead icons.
public final class FirstSheetHolder {
	/**
	 * Null until the sprites stage assigns it.
	 */
	static MapIcons[] sprites;
}
