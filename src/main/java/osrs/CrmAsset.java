package osrs;

// A file that a content component downloads.
public class CrmAsset {
	/**
	 * Null when the asset URL was malformed.
	 */
	UrlRequest loader;
	// The image, once loaded and decoded.
	MapIcons image;
}
