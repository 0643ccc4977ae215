package osrs;

/**
 * Hitsplat definitions by id.
 */
public final class TextLookup {
	static LruCache cache = new LruCache(64);

	// The definition from config group 32 (see TextStyle.decode); a missing file gives the
	// defaults.
	static TextStyle get(int id) {
		TextStyle style = (TextStyle) cache.get(id);
		if (style != null) {
			return style;
		}

		// A missing file caches the defaults too, so this id keeps them until evicted.
		byte[] data = ConfigHolder.archive.getFile(32, id);
		style = new TextStyle();
		if (data != null) {
			style.decode(new Buffer(data));
		}

		cache.put(style, id);
		return style;
	}
}
