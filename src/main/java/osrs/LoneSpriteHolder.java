package osrs;

// Holds a single sprite loaded in the sprites stage.
public final class LoneSpriteHolder {
	/**
	 * This stays null until the sprites stage sets it.
	 */
	static MapIcons sprite;
}
