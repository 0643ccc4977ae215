package osrs;

import java.util.HashMap;

// Loads fonts by name: the glyph bitmaps from the sprites archive, the metrics from the fonts archive.
public final class FontLoader {
	// The sprites archive, where each font's group and file are looked up by its name.
	IndexChecker nameIndex;
	// The fonts archive, holding each font's metrics at the same group and file.
	IndexChecker dataIndex;
	// Fonts decoded so far, by FontType.
	HashMap cache;

	/**
	 * Sprites archive first, fonts archive second. Swapping them would look names up in the
	 * metrics archive.
	 */
	FontLoader(IndexChecker sprites, IndexChecker fonts) {
		this.nameIndex = sprites;
		this.dataIndex = fonts;
		this.cache = new HashMap();
	}
}
