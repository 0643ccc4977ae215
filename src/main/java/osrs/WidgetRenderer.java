/*
 * Draws one line of editable text inside a clipped box. The box position and size, a scroll
 * anchor, a selection between startIndex and endIndex, and the four colours from setColors all
 * feed draw. draw fills backgrounds behind selected glyphs, draws the text in three spans, then
 * draws a cursor at endIndex.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ww")
public class WidgetRenderer {
	@ObfuscatedName("ac")
	boolean cursorVisible;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = -1014335183
	)
	int height;
	/**
	 * Vertical scroll offset, subtracted from the box position, so a larger value moves text up.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 1966637571
	)
	int anchorY;
	@ObfuscatedName("af")
	@ObfuscatedGetter(
		intValue = 993786395
	)
	private int highlightColor;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = -1377942857
	)
	int x;
	/**
	 * Horizontal scroll offset, subtracted from the box position, so a larger value moves text
	 * left.
	 */
	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = -2067185287
	)
	int anchorX;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = 977849859
	)
	int extent;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(
		intValue = -267529311
	)
	private int selectedTextColor;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = 1550802973
	)
	private int textShadowColor;
	/**
	 * Selection ends; either may be the larger, and endIndex is also where the cursor sits.
	 */
	@ObfuscatedName("at")
	@ObfuscatedGetter(
		intValue = -753631595
	)
	int startIndex;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		intValue = -2136755735
	)
	private int colorMain;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = -362394515
	)
	int endIndex;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 1512434257
	)
	int y;

	public WidgetRenderer() {
		this.startIndex = 0;
		this.endIndex = 0;
	}

	/**
	 * The first colour draws unselected text and the cursor, and the second is the shadow for
	 * every glyph and for the cursor. The third draws selected text, and the fourth fills the
	 * selection background.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(IIIII)V",
		garbageValue = "2039845081"
	)
	public final void setColors(int colorMain, int colorAlt, int colorEdge, int colorShadow) {
		this.colorMain = colorMain;
		this.textShadowColor = colorAlt;
		this.selectedTextColor = colorEdge;
		this.highlightColor = colorShadow;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(Lqi;Lqw;S)V",
		garbageValue = "-20924"
	)
	public final void draw(TextBuffer line, BitmapFont font) {

		// A null font draws nothing.
		if(font != null) {
			int ascent = font.ascent;
			// Cursor height is 90% of the ascent, truncated and capped at the box height; for
			// example, ascent 12 gives 10.
			int cursorHeight = Math.min(this.height, (int)(0.9F * ascent));
			int offsetX = line.alignX(this.extent);
			int offsetY = TextBuffer.alignY(line, this.height);
			int textX = offsetX + (this.x - this.anchorX);
			// textY is the baseline, one ascent below the aligned top.
			int textY = offsetY + ascent + (this.y - this.anchorY);
			// Clips to the box so text scrolled past its edges is cut off.
			Painter2D.setClip(this.x, this.y, this.extent + this.x, this.y + this.height);

			int lower;
			int upper;
			// Orders the ends so the spans are valid whichever way the selection was made; for
			// example, start 7 and end 3 give 3 to 7, with the cursor still at 3.
			if(this.startIndex > this.endIndex) {
				lower = this.endIndex;
				upper = this.startIndex;
			} else {
				lower = this.startIndex;
				upper = this.endIndex;
			}

			TextRange before = line.getSpan(0, lower);
			TextRange selected = line.getSpan(lower, upper);
			TextRange after = line.getSpan(upper, TextBuffer.getLength(line, -665880787));
			TextRange toCursor = line.getSpan(0, this.endIndex);
			// Backgrounds are drawn first so the selected glyphs land on top. Each is as tall as
			// the font's maximum ascent plus descent and begins one ascent above the baseline.
			if(!TextRange.isEmpty(selected, 706203165)) {
				int highlightHeight = font.maxAscent + font.maxDescent;

				for(int i = 0; i < selected.length(); ++i) {
					TextGlyph glyph = TextRange.charAt(selected, i);
					int glyphX = textX + glyph.x;
					int glyphWidth = font.advanceOf(-1, glyph.character);
					int glyphY = glyph.y * -1974958435;
					int highlightY = textY - ascent + glyphY;
					Painter2D.fillRect(glyphX, highlightY, glyphWidth, highlightHeight, this.highlightColor);
				}
			}

			if(!TextRange.isEmpty(before, 623493387)) {
				TextRange.drawGlyphs(font, before, textX, textY, this.colorMain, this.textShadowColor);
			}

			if(!TextRange.isEmpty(selected, 1093543193)) {
				TextRange.drawGlyphs(font, selected, textX, textY, this.selectedTextColor, this.textShadowColor);
			}

			if(!TextRange.isEmpty(after, 1154287024)) {
				TextRange.drawGlyphs(font, after, textX, textY, this.colorMain, this.textShadowColor);
			}

			if(this.cursorVisible) {
				// The pair's second value is used as the cursor's x offset and its first as the y
				// offset.
				Pair cursor = toCursor.getPosition();
				lower = textX + ((Integer)cursor.second).intValue();
				upper = textY + ((Integer)cursor.first).intValue();
				// The cursor runs from the baseline up by cursorHeight.
				int cursorTop = upper - cursorHeight;
				Painter2D.drawLine(lower, upper, lower, cursorTop, this.colorMain);
				// A shadow colour of -1 means no shadow; otherwise a copy is drawn one pixel down
				// and to the right.
				if(this.textShadowColor != -1) {
					Painter2D.drawLine(lower + 1, upper + 1, lower + 1, cursorTop + 1, this.textShadowColor);
				}
			}

		}
	}
}
