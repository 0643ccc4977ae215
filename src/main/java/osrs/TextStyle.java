package osrs;

/**
 * A hitsplat definition: its sprites, font, text colour and pattern, timing and offsets.
 */
public final class TextStyle {
	// Cycles the hitsplat stays up.
	int duration;
	// Cycles before the end at which fading starts, or -1.
	int fadeStart = -1;
	int textColor = 16777215;
	int textYOffset;
	int xShift;
	int yShift;
	// Ids of the definitions that a varbit or varp picks between, or null.
	int[] variants;
	// The text drawn, with %1 standing for the value.
	String pattern = "";

	// The text for a hit of the given value.
	final String formatValue(int value) {
		String text = this.pattern;

		while (true) {
			int index = text.indexOf("%1");
			if (index < 0) {
				return text;
			}

			text = text.substring(0, index) + value + text.substring(index + 2);
		}
	}

	final MapIcons repeatSprite() {
		throw new UnsupportedOperationException("scene overlays: hitsplat sprites");
	}

	final MapIcons secondSprite() {
		throw new UnsupportedOperationException("scene overlays: hitsplat sprites");
	}

	final MapIcons lastSprite() {
		throw new UnsupportedOperationException("scene overlays: hitsplat sprites");
	}

	static MapIcons firstSprite(TextStyle style) {
		throw new UnsupportedOperationException("scene overlays: hitsplat sprites");
	}

	static BitmapFont font(TextStyle style) {
		throw new UnsupportedOperationException("scene overlays: hitsplat fonts");
	}

	// The definition that the style's varbit or varp currently selects, or null.
	static TextStyle transform(TextStyle style) {
		throw new UnsupportedOperationException("scene overlays: hitsplat variants");
	}
}
