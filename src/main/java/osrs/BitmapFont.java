package osrs;

// A font of 256 glyph bitmaps (one sprite group) with advances and kerning from the fonts archive.
public final class BitmapFont {
	// Glyph bitmaps, one byte per pixel; a nonzero byte is drawn in the text colour.
	byte[][] pixels;
	int[] leftBearings;
	int[] topBearings;
	int[] widths;
	int[] heights;
	int[] advances;
	// Extra space between two characters, indexed by (first << 8) + second; null when the font has none.
	byte[] kerning;
	// Distance from the top of a line to the baseline.
	int ascent;
	int maxAscent;
	int maxDescent;

	BitmapFont(byte[] data, int[] leftBearings, int[] topBearings, int[] widths, int[] heights, byte[][] pixels) {
		this.leftBearings = leftBearings;
		this.topBearings = topBearings;
		this.widths = widths;
		this.heights = heights;
		this.readMetrics(data);
		this.pixels = pixels;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;

		for (int c = 0; c < 256; ++c) {
			// Empty glyphs are skipped for the top, so they cannot raise maxAscent; every glyph
			// counts for the bottom.
			if (this.topBearings[c] < top && this.heights[c] != 0) {
				top = this.topBearings[c];
			}

			if (this.topBearings[c] + this.heights[c] > bottom) {
				bottom = this.topBearings[c] + this.heights[c];
			}
		}

		// With ascent 10 and the highest glyph top at -2, maxAscent is 12.
		this.maxAscent = this.ascent - top;
		this.maxDescent = bottom - this.ascent;
	}

	// The metrics are either 256 advances and the ascent (257 bytes), or advances followed by each
	// glyph's left and right edge profiles, from which the kerning table is built.
	void readMetrics(byte[] data) {
		this.advances = new int[256];
		// 257 bytes is exactly 256 advances plus the ascent byte.
		if (data.length == 257) {
			for (int c = 0; c < 256; ++c) {
				this.advances[c] = data[c] & 255;
			}

			this.ascent = data[256] & 255;
		} else {
			int pos = 0;

			for (int c = 0; c < 256; ++c) {
				this.advances[c] = data[pos++] & 255;
			}

			int[] profileHeights = new int[256];
			int[] profileTops = new int[256];

			for (int c = 0; c < 256; ++c) {
				profileHeights[c] = data[pos++] & 255;
			}

			for (int c = 0; c < 256; ++c) {
				profileTops[c] = data[pos++] & 255;
			}

			byte[][] leftProfiles = new byte[256][];

			for (int c = 0; c < 256; ++c) {
				leftProfiles[c] = new byte[profileHeights[c]];
				// Profiles are delta-coded, each byte added to the row above in wrapping byte
				// arithmetic. Bytes 3, -1, 2 give 3, 2, 4.
				byte value = 0;

				for (int row = 0; row < leftProfiles[c].length; ++row) {
					value += data[pos++];
					leftProfiles[c][row] = value;
				}
			}

			byte[][] rightProfiles = new byte[256][];

			for (int c = 0; c < 256; ++c) {
				rightProfiles[c] = new byte[profileHeights[c]];
				byte value = 0;

				for (int row = 0; row < rightProfiles[c].length; ++row) {
					value += data[pos++];
					rightProfiles[c][row] = value;
				}
			}

			this.kerning = new byte[65536];

			for (int first = 0; first < 256; ++first) {
				// Pairs with a space (32) or a no-break space (160) keep kerning 0.
				if (first != 32 && first != 160) {
					for (int second = 0; second < 256; ++second) {
						if (second != 32 && second != 160) {
							// The cast wraps any value outside -128 to 127.
							this.kerning[(first << 8) + second] = (byte)kerningOf(leftProfiles, rightProfiles, profileTops, this.advances, profileHeights, first, second);
						}
					}
				}
			}

			// The ascent in this format comes from the space glyph's profile top plus its height.
			this.ascent = profileTops[32] + profileHeights[32];
		}
	}

	// The overlap of the first glyph's right profile and the second glyph's left profile over the
	// rows they share, no more than the smaller advance.
	static int kerningOf(byte[][] leftProfiles, byte[][] rightProfiles, int[] tops, int[] advances, int[] heights, int first, int second) {
		int firstTop = tops[first];
		int firstBottom = firstTop + heights[first];
		int secondTop = tops[second];
		int secondBottom = secondTop + heights[second];
		// When the glyphs share no rows, the loop does not run and the result is minus the smaller
		// advance.
		int top = Math.max(firstTop, secondTop);
		int bottom = Math.min(firstBottom, secondBottom);
		int least = Math.min(advances[first], advances[second]);
		byte[] right = rightProfiles[first];
		byte[] left = leftProfiles[second];
		int firstRow = top - firstTop;
		int secondRow = top - secondTop;

		for (int row = top; row < bottom; ++row) {
			// The first glyph's space on its right plus the second's space on its left; the
			// smallest gap over the shared rows sets the overlap.
			int gap = right[firstRow++] + left[secondRow++];
			if (gap < least) {
				least = gap;
			}
		}

		return -least;
	}

	// Width in pixels of the text as drawn, with tags (such as <col=ff0000>) taking no space.
	int stringWidth(String text) {
		if (text == null) {
			return 0;
		}

		int width = 0;
		int previous = -1;
		int tagStart = -1;

		for (int i = 0; i < text.length(); ++i) {
			char ch = text.charAt(i);
			// A '<' with no closing '>' hides the rest of the text, which then takes no width.
			if (ch == '<') {
				tagStart = i;
			} else if (ch == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				// Only lt, gt and nbsp take space, as their characters; every other tag takes
				// none.
				int c = tagChar(tag);
				if (c != -1) {
					width += this.advanceOf(previous, c);
					previous = c;
				}
			} else if (tagStart == -1) {
				int c = charIndex(ch);
				width += this.advanceOf(previous, c);
				previous = c;
			}
		}

		return width;
	}

	int advanceOf(int previous, int c) {
		int advance = this.advances[c];
		// Kerning applies only between characters in a row, and previous is -1 before the first.
		if (this.kerning != null && previous != -1) {
			advance += this.kerning[(previous << 8) + c];
		}

		return advance;
	}

	// Draws the text with its left end at x and its baseline at y; a shadow of -1 draws none.
	void draw(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			// drawText takes the top of the line, so the ascent is taken off the baseline.
			this.drawText(text, x, y - this.ascent, color, shadow);
		}
	}

	// Draws the text centred on x, with its baseline at y.
	void drawCentered(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			// Integer division, so an odd width leaves the text one pixel further right.
			this.drawText(text, x - this.stringWidth(text) / 2, y - this.ascent, color, shadow);
		}
	}

	void drawText(String text, int x, int top, int color, int shadow) {
		int textColor = color;
		int previous = -1;
		int tagStart = -1;

		for (int i = 0; i < text.length(); ++i) {
			char ch = text.charAt(i);
			int c = -1;
			if (ch == '<') {
				tagStart = i;
			} else if (ch == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.startsWith("col=")) {
					try {
						// A hex value that fails to parse falls back to the base colour.
						textColor = Integer.parseInt(tag.substring(4), 16);
					} catch (NumberFormatException ex) {
						textColor = color;
					}
				} else if (tag.equals("/col")) {
					textColor = color;
				} else {
					c = tagChar(tag);
				}
			} else if (tagStart == -1) {
				c = charIndex(ch);
			}

			if (c != -1) {
				if (this.kerning != null && previous != -1) {
					x += this.kerning[(previous << 8) + c];
				}

				// A space moves x but draws nothing.
				if (c != 32) {
					if (shadow != -1) {
						// The shadow is one pixel right and down and is drawn first, so the text
						// lies over it.
						drawGlyph(this.pixels[c], x + this.leftBearings[c] + 1, top + this.topBearings[c] + 1, this.widths[c], this.heights[c], shadow);
					}

					drawGlyph(this.pixels[c], x + this.leftBearings[c], top + this.topBearings[c], this.widths[c], this.heights[c], textColor);
				}

				x += this.advances[c];
				previous = c;
			}
		}
	}

	// The character that a tag such as <lt> or <gt> stands for, or -1 for any other tag.
	static int tagChar(String tag) {
		if (tag.equals("lt")) {
			return '<';
		} else if (tag.equals("gt")) {
			return '>';
		} else if (tag.equals("nbsp")) {
			return 160;
		} else {
			return -1;
		}
	}

	// Glyphs cover Latin-1; other characters are drawn as '?'.
	static int charIndex(char ch) {
		return ch < 256 ? ch : '?';
	}

	// Writes the glyph's nonzero pixels in one colour into the 2D pixel target, inside its clip.
	static void drawGlyph(byte[] glyph, int x, int y, int width, int height, int color) {
		if (glyph == null || Painter2D.pixels == null) {
			return;
		}

		// A glyph wholly outside the clip gives an empty range, and nothing is written.
		int left = Math.max(x, Painter2D.clipLeft);
		int top = Math.max(y, Painter2D.clipTop);
		int right = Math.min(x + width, Painter2D.clipRight);
		int bottom = Math.min(y + height, Painter2D.clipBottom);

		for (int py = top; py < bottom; ++py) {
			// Starts the glyph row at the columns that the left clip cut off.
			int source = (py - y) * width + (left - x);
			int dest = py * Painter2D.width + left;

			for (int px = left; px < right; ++px) {
				if (glyph[source++] != 0) {
					Painter2D.pixels[dest] = color;
				}

				++dest;
			}
		}
	}

	// Number of lines the text breaks into at the given width.
	static int lineCount(BitmapFont font, String text, int width) {
		// A single width serves every line.
		return font.splitLines(text, new int[]{width}, null);
	}

	// Breaks the text at <br> tags and, when widths is given, at spaces so that line n fits
	// widths[n] (the last width serving later lines); fills lines when given, returns the count.
	int splitLines(String text, int[] widths, String[] lines) {
		if (text == null) {
			return 0;
		}

		int count = 0;
		// The -1 limit keeps empty trailing parts, so "a<br>" gives two lines.
		String[] paragraphs = text.split("<br>", -1);

		for (int p = 0; p < paragraphs.length; ++p) {
			String[] words = paragraphs[p].split(" ", -1);
			String line = words[0];

			for (int w = 1; w < words.length; ++w) {
				String longer = line + " " + words[w];
				// A single word wider than the width is never broken; it takes a line of its own.
				if (widths != null && this.stringWidth(longer) > widths[Math.min(count, widths.length - 1)]) {
					if (lines != null) {
						lines[count] = line;
					}

					++count;
					line = words[w];
				} else {
					line = longer;
				}
			}

			if (lines != null) {
				lines[count] = line;
			}

			++count;
		}

		return count;
	}

	// Draws the text broken into lines inside a box, from its top: align 0 left, 1 centre, 2
	// right. A lineHeight of 0 uses the ascent. Returns the line count.
	int drawLines(String text, int x, int y, int width, int height, int color, int shadow, int align, int lineHeight) {
		if (text == null) {
			return 0;
		}

		if (lineHeight == 0) {
			lineHeight = this.ascent;
		}

		// A width of 0 wraps only at <br>.
		int[] widths = width == 0 ? null : new int[]{width};
		// The first pass only counts, to size the array that the second pass fills.
		String[] lines = new String[this.splitLines(text, widths, null)];
		this.splitLines(text, widths, lines);
		// The first baseline sits maxAscent below the top of the box, so the tallest glyph fits
		// inside it.
		int baseline = y + this.maxAscent;

		for (int i = 0; i < lines.length; ++i) {
			if (align == 1) {
				this.drawCentered(lines[i], x + width / 2, baseline, color, shadow);
			} else if (align == 2) {
				this.draw(lines[i], x + width - this.stringWidth(lines[i]), baseline, color, shadow);
			} else {
				this.draw(lines[i], x, baseline, color, shadow);
			}

			baseline += lineHeight;
		}

		return lines.length;
	}

	// Draws the text from x with its baseline at y, blended over the target; alpha runs from 0
	// (clear) to 256 (opaque).
	void drawTextAlpha(String text, int x, int y, int color, int alpha) {
		if (text == null) {
			return;
		}

		int top = y - this.ascent;
		int previous = -1;

		for (int i = 0; i < text.length(); ++i) {
			// Tags are not parsed here and are drawn as plain characters.
			int c = charIndex(text.charAt(i));
			if (this.kerning != null && previous != -1) {
				x += this.kerning[(previous << 8) + c];
			}

			byte[] glyph = this.pixels[c];
			if (c != 32 && glyph != null && Painter2D.pixels != null) {
				int glyphX = x + this.leftBearings[c];
				int glyphY = top + this.topBearings[c];

				for (int row = 0; row < this.heights[c]; ++row) {
					int py = glyphY + row;
					if (py >= Painter2D.clipTop && py < Painter2D.clipBottom) {
						for (int col = 0; col < this.widths[c]; ++col) {
							int px = glyphX + col;
							if (px >= Painter2D.clipLeft && px < Painter2D.clipRight && glyph[col + row * this.widths[c]] != 0) {
								int index = px + py * Painter2D.width;
								int back = Painter2D.pixels[index];
								// Red and blue are weighted in one multiply and green in another,
								// then >>> 8 divides by 256. Red 0xff0000 over black at alpha 128
								// gives 0x7f0000.
								Painter2D.pixels[index] = ((color & 0xff00ff) * alpha + (back & 0xff00ff) * (256 - alpha) & 0xff00ff00)
									+ ((color & 0xff00) * alpha + (back & 0xff00) * (256 - alpha) & 0xff0000) >>> 8;
							}
						}
					}
				}
			}

			x += this.advances[c];
			previous = c;
		}
	}
}
