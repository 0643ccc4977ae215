/*
 * Views the slice from start up to but not including end of a TextBuffer's glyphs. It reports its
 * length and text, the pen position after its last glyph, and which characters are masked, and it
 * draws the glyphs with a BitmapFont. Masking follows the buffer's maskMode: 0 masks nothing, 2
 * masks everything, and 1 masks all but one last character. For mode 1, isMasked spares the
 * buffer's final glyph, while isMaskedAt spares the range's last index only when excludeLast is
 * set.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qk")
public final class TextRange {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lqi;")
	private TextBuffer text;
	/**
	 * Exclusive end index into the buffer.
	 */
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 506750791)
	private int end = 0;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -2067313247)
	private int start = 0;
	@ObfuscatedName("jp")
	static int[] charWidths;

	@ObfuscatedSignature(signature = "(Lqi;II)V")
	TextRange(TextBuffer text, int start, int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(Lqo;I)Z", garbageValue = "1163269871")
	private boolean isMasked(TextGlyph glyph) {
		if (this.text.maskMode == 2) {
			return true;
		}
		if (this.text.maskMode == 0) {
			return false;
		}
		TextBuffer buffer = this.text;
		TextGlyph last = buffer.glyphs.size() == 0 ? null : (TextGlyph) buffer.glyphs.get(buffer.glyphs.size() - 1);
		return last != glyph;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(I)Lug;", garbageValue = "2065277479")
	public final Pair getPosition() {
		// Gives the pen point just after the last glyph: that glyph's x plus its advance, on its
		// line; an empty range gives (0, 0).
		if (isEmpty(this, 1718640324)) {
			return new Pair(0, 0);
		}
		TextGlyph glyph = TextBuffer.glyphAt(this.text, this.end - 1);
		return new Pair(glyph.x + this.getAdvance(), glyph.y * -1974958435);
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(IB)Z", garbageValue = "57")
	final boolean isMaskedAt(int index) {
		if (this.text.maskMode != 2 && (this.text.maskMode != 1 || this.text.excludeLast && this.end - 1 == index)) {
			return false;
		}
		return true;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "931589017")
	private int getAdvance() {
		if (isEmpty(this, 2000273160)) {
			return 0;
		}
		TextGlyph glyph;
		// A newline has no advance, because the next glyph starts a new line.
		if ((glyph = TextBuffer.glyphAt(this.text, this.end - 1)).character == '\n') {
			return 0;
		}
		if (this.isMasked(glyph)) {
			// Masked glyphs advance by the width of '*', the character drawGlyphs puts in their
			// place.
			return this.text.font.advances[42];
		}
		int advance;
		// With a space advance of 4, a tab gets 12.
		if ((advance = this.text.font.advances[glyph.character]) == 0) {
			// glyphs without a width fall back to spaces, three for a tab
			if (glyph.character == '\t') {
				return this.text.font.advances[32] * 3;
			}
			return this.text.font.advances[32];
		}
		return advance;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "25")
	public final int length() {
		return this.end - this.start;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)Ljava/lang/String;", garbageValue = "-1196256911")
	public final String getText() {
		if (isEmpty(this, 1552927293)) {
			return "";
		} else {
			// Sized to the range length, so the builder never has to grow.
			StringBuilder builder = new StringBuilder(this.length());

			for (int index = this.start; index < this.end; ++index) {
				builder.append(TextBuffer.glyphAt(this.text, index).character);
			}

			return builder.toString();
		}
	}

	@ObfuscatedName("az")
	private boolean isSingleLine(int index) {
		if (this.text.lineMode != 2 && (this.text.currentMode() != 1 || this.text.excludeLast && this.end - 1 == index)) {
			return false;
		}
		return true;
	}

	@ObfuscatedName("fg")
	@ObfuscatedSignature(signature = "(Lqk;I)Z")
	public static boolean isEmpty(TextRange range, int index) {
		if (range == null) {
			return range.isSingleLine(index);
		}
		return range.start == range.end;
	}

	@ObfuscatedName("im")
	@ObfuscatedSignature(signature = "(Lqk;II)Lqo;", garbageValue = "-2064956229")
	public static TextGlyph charAt(TextRange range, int index) {
		if (range == null) {
			if (index >= 0 && index < range.length()) {
				TextBuffer.glyphAt(range.text, range.start + index);
			}
		}

		// The index is relative to start, so with start 5, index 2 reads buffer glyph 7;
		// out-of-range indexes give null.
		if (index >= 0 && index < range.length()) {
			return TextBuffer.glyphAt(range.text, range.start + index);
		} else {
			return null;
		}
	}

	// Draws the range's glyphs at their laid-out places, from x and the baseline y; masked
	// characters are drawn as '*'. A shadow of -1 draws none.
	static void drawGlyphs(BitmapFont font, TextRange range, int x, int y, int color, int shadow) {
		// Glyph y offsets count from the line top, so top is the baseline minus the font ascent.
		int top = y - font.ascent;

		for (int index = range.start; index < range.end; ++index) {
			TextGlyph glyph = TextBuffer.glyphAt(range.text, index);
			int c = range.isMaskedAt(index) ? '*' : BitmapFont.charIndex(glyph.character);
			// Spaces, newlines and tabs only move the pen, so they draw no pixels.
			if (c != 32 && c != '\n' && c != '\t') {
				int glyphX = x + glyph.x + font.leftBearings[c];
				int glyphY = top + glyph.y * -1974958435 + font.topBearings[c];
				if (shadow != -1) {
					// The shadow goes first, one pixel right and down, so the main glyph is drawn
					// over it.
					BitmapFont.drawGlyph(font.pixels[c], glyphX + 1, glyphY + 1, font.widths[c], font.heights[c], shadow);
				}

				BitmapFont.drawGlyph(font.pixels[c], glyphX, glyphY, font.widths[c], font.heights[c], color);
			}
		}
	}
}
