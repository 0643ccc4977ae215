package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * One character of a TextBuffer and its laid-out position (x from the line start, y from the top).
 */
@ObfuscatedName("qo")
public final class TextGlyph {
	/**
	 * TextBuffer.layout rewrites x and y after every change to the text.
	 */
	public char character;
	public int x;
	@ObfuscatedGetter(
		intValue = -1974958435
	)
	public int y;

	TextGlyph(char character) {
		this.character = character;
	}
}
