package osrs;

/**
 * The palette indices of the sprites decoded last, one array per sprite.
 */
public final class SpriteData {
	/**
	 * Filled by the sprite decoder and read per sprite by SpriteFactory.create and the BitmapFont
	 * constructor.
	 */
	public static byte[][] pixels;
}
