package osrs;

// Holds the font loader, kept across calls of the fonts stage.
public final class FontLoaderHolder {
	/**
	 * Static, so a re-run of the stage finds the same loader and its cache.
	 */
	static FontLoader fontLoader;
}
