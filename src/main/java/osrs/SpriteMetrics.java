package osrs;

/**
 * The heights of the sprites decoded last.
 */
public final class SpriteMetrics {
	/**
	 * Indexed like SpriteData.pixels, one entry per decoded sprite.
	 */
	public static int[] heights;
}
