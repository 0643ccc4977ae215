package osrs;

import java.util.ArrayList;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * Editable text laid out in a font: one TextGlyph per character, with line breaks at '\n'.
 */
@ObfuscatedName("qi")
public final class TextBuffer {
	BitmapFont font;
	/**
	 * Every change to the glyphs runs layout, so the glyph positions, width and height always
	 * match the text.
	 */
	final List glyphs = new ArrayList();
	// Masking: 0 shows every character, 1 masks all but the last, 2 masks all (see TextRange).
	int maskMode;
	// The line mode that a text editor sets for its buffers; masking stays off.
	int lineMode;
	boolean excludeLast;
	@ObfuscatedGetter(
		intValue = -2498695
	)
	int lineHeight;
	int maxLines = Integer.MAX_VALUE;
	// Laid-out size of the text.
	int width;
	int height;
	// 0 left/top, 1 centre, 2 right/bottom.
	int horizontalAlign;
	int verticalAlign;

	TextBuffer() {
	}

	final void setLineMode(int mode) {
		this.lineMode = mode;
	}

	final int currentMode() {
		return this.maskMode;
	}

	final String getText() {
		StringBuilder builder = new StringBuilder(this.glyphs.size());

		for (int i = 0; i < this.glyphs.size(); ++i) {
			builder.append(((TextGlyph)this.glyphs.get(i)).character);
		}

		return builder.toString();
	}

	// Inserts the character at the index unless the text already holds limit characters.
	final InsertResult insert(char character, int index, int limit) {
		// At the limit the index comes back unchanged, so the caret does not move.
		if (this.glyphs.size() >= limit) {
			return new InsertResult(index);
		}

		this.glyphs.add(index, new TextGlyph(character));
		this.layout();
		return new InsertResult(index + 1);
	}

	// Removes the characters between the two indexes and returns the lower one.
	final int delete(int from, int to) {
		int start = Math.min(from, to);
		int end = Math.max(from, to);
		// Equal indexes delete nothing but still lay the text out again.
		this.glyphs.subList(start, end).clear();
		this.layout();
		return start;
	}

	final TextRange getSpan(int from, int to) {
		return new TextRange(this, Math.min(from, to), Math.max(from, to));
	}

	final int getContentWidth() {
		return this.width;
	}

	final int getContentHeight() {
		return this.height;
	}

	final int getLineCount() {
		if (this.glyphs.isEmpty()) {
			return 0;
		}

		// n line breaks give n + 1 lines, so a trailing '\n' counts an empty last line.
		int lines = 1;
		for (int i = 0; i < this.glyphs.size(); ++i) {
			if (((TextGlyph)this.glyphs.get(i)).character == '\n') {
				++lines;
			}
		}

		return lines;
	}

	// The index where the line that lies lines lines after the one holding index begins, or the
	// length when the text has fewer lines.
	final int getLineOffset(int index, int lines) {
		int i = index;

		while (lines > 0 && i < this.glyphs.size()) {
			// The scan starts at index itself, so a '\n' right at index counts. For "ab\ncd",
			// getLineOffset(0, 1) is 3.
			if (((TextGlyph)this.glyphs.get(i++)).character == '\n') {
				--lines;
			}
		}

		return lines > 0 ? this.glyphs.size() : i;
	}

	// Offset of the text's left edge within a box of the given width.
	final int alignX(int boxWidth) {
		if (this.horizontalAlign == 1) {
			// The half is rounded toward zero. Text wider than the box gives a negative offset.
			return (boxWidth - this.width) / 2;
		} else {
			return this.horizontalAlign == 2 ? boxWidth - this.width : 0;
		}
	}

	final int getVisibleColumn(int boxWidth) {
		return this.alignX(boxWidth);
	}

	// Offset of the text's top within a box of the given height.
	static int alignY(TextBuffer buffer, int boxHeight) {
		if (buffer.verticalAlign == 1) {
			return (boxHeight - buffer.height) / 2;
		} else {
			return buffer.verticalAlign == 2 ? boxHeight - buffer.height : 0;
		}
	}

	static int getVisibleRow(TextBuffer buffer, int boxHeight) {
		return alignY(buffer, boxHeight);
	}

	static int getLength(TextBuffer buffer, int unused) {
		return buffer.glyphs.size();
	}

	static TextGlyph glyphAt(TextBuffer buffer, int index) {
		return (TextGlyph)buffer.glyphs.get(index);
	}

	static void setText(TextBuffer buffer, String text, int unused) {
		buffer.glyphs.clear();

		for (int i = 0; i < text.length(); ++i) {
			buffer.glyphs.add(new TextGlyph(text.charAt(i)));
		}

		buffer.layout();
	}

	// The index of the character boundary nearest to a point given relative to the text's origin.
	static int indexAt(TextBuffer buffer, int x, int y) {
		int lineHeight = buffer.lineHeight * -2498695;
		// A point above the text counts as row 0. With no font the line height is 0 and every
		// point is on row 0.
		int row = lineHeight > 0 ? Math.max(0, y / lineHeight) : 0;
		int index = 0;
		int line = 0;

		for (; index < buffer.glyphs.size(); ++index) {
			TextGlyph glyph = (TextGlyph)buffer.glyphs.get(index);
			// A point left of a glyph's midpoint lands before that glyph. A point past the row's
			// end lands on its '\n'. A row below the text gives the length.
			if (line == row && (glyph.character == '\n' || x < glyph.x + buffer.advance(glyph.character) / 2)) {
				return index;
			}

			if (glyph.character == '\n') {
				++line;
			}
		}

		return index;
	}

	private int advance(char character) {
		if (this.font == null || character == '\n') {
			return 0;
		}

		// Only the low 8 bits index the table, so a character above 255 uses the entry of its low
		// byte.
		int advance = this.font.advances[character & 255];
		if (advance == 0) {
			// A character with no advance takes the width of a space; a tab takes three.
			advance = character == '\t' ? this.font.advances[32] * 3 : this.font.advances[32];
		}

		return advance;
	}

	// Places every glyph: left to right, and down one line after each '\n'.
	private void layout() {
		int lineHeight = this.font == null ? 0 : this.font.maxAscent + this.font.maxDescent;
		this.lineHeight = lineHeight * 496458441;
		int x = 0;
		int y = 0;
		int widest = 0;

		for (int i = 0; i < this.glyphs.size(); ++i) {
			TextGlyph glyph = (TextGlyph)this.glyphs.get(i);
			glyph.x = x;
			glyph.y = y * -781570123;
			// A '\n' glyph keeps the position at the end of its line.
			if (glyph.character == '\n') {
				x = 0;
				y += lineHeight;
			} else {
				x += this.advance(glyph.character);
				widest = Math.max(widest, x);
			}
		}

		this.width = widest;
		// A trailing '\n' adds an empty line, so "a\n" is two line heights tall. Empty text is 0
		// tall.
		this.height = this.glyphs.isEmpty() ? 0 : y + lineHeight;
	}
}
