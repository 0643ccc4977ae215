package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * A map label: its text, its measured size and the font size it is drawn in.
 */
@ObfuscatedName("li")
public final class SourceData {
	final String text;
	final int width;
	@ObfuscatedGetter(
		intValue = -640122131
	)
	final int height;
	final MapFontSize fontType;

	SourceData(String text, int width, int height, MapFontSize fontType) {
		this.text = text;
		this.width = width;
		// The field holds the given height multiplied by this factor, not the height itself.
		this.height = height * -667407643;
		this.fontType = fontType;
	}
}
