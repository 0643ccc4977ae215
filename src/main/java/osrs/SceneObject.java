package osrs;

import net.runelite.mapping.ObfuscatedName;

// A palette sprite: one byte per pixel indexing palette, 0 being transparent.
@ObfuscatedName("vi")
public final class SceneObject {
	// Full width and height of the sprite's canvas.
	int canvasWidth;
	int canvasHeight;
	// Where the stored pixels sit inside the canvas.
	int drawOffsetX;
	int drawOffsetY;
	// Width and height of the stored pixels.
	int storedWidth;
	int storedHeight;
	int[] palette;
	byte[] pixels;

	SceneObject() {
	}

	// Draws the sprite with its top-left canvas corner at (x, y), clipped to the painter's clip.
	final void drawAt(int x, int y) {
		// The stored pixels start this far inside the canvas.
		x += this.drawOffsetX;
		y += this.drawOffsetY;
		int dest = x + y * Painter2D.width;
		int src = 0;
		int rows = this.storedHeight;
		int columns = this.storedWidth;
		int destStep = Painter2D.width - columns;
		int srcStep = 0;
		// Rows above the clip are skipped in both source and destination.
		if (y < Painter2D.clipTop) {
			int skip = Painter2D.clipTop - y;
			rows -= skip;
			y = Painter2D.clipTop;
			src += skip * columns;
			dest += skip * Painter2D.width;
		}

		// clipBottom is exclusive.
		if (rows + y > Painter2D.clipBottom) {
			rows -= rows + y - Painter2D.clipBottom;
		}

		// Columns cut at the left are skipped at the start; adding them to both steps jumps over
		// them at each row end.
		if (x < Painter2D.clipLeft) {
			int skip = Painter2D.clipLeft - x;
			columns -= skip;
			x = Painter2D.clipLeft;
			src += skip;
			dest += skip;
			srcStep += skip;
			destStep += skip;
		}

		if (columns + x > Painter2D.clipRight) {
			int skip = columns + x - Painter2D.clipRight;
			columns -= skip;
			srcStep += skip;
			destStep += skip;
		}

		// Nothing is drawn when clipping leaves no rows or columns.
		if (columns > 0 && rows > 0) {
			int[] target = Painter2D.pixels;
			for (int row = 0; row < rows; ++row) {
				for (int column = 0; column < columns; ++column) {
					int index = this.pixels[src++] & 255;
					// Index 0 leaves the destination pixel as it was.
					if (index != 0) {
						target[dest] = this.palette[index];
					}
					++dest;
				}
				dest += destStep;
				src += srcStep;
			}
		}
	}

	// Draws the sprite's canvas scaled into a width x height box at (x, y), each box pixel taking
	// the nearest canvas pixel, clipped to the painter's clip.
	final void drawScaled(int x, int y, int width, int height) {
		// A zero or negative width or height gives an empty loop, so the divisions below never
		// divide by zero.
		for (int row = Math.max(y, Painter2D.clipTop); row < Math.min(y + height, Painter2D.clipBottom); ++row) {
			// Maps the box row to a canvas row, then to a stored row. For example, canvasHeight 32
			// in a 64-high box maps box row 10 to canvas row 5. Canvas rows outside the stored
			// area draw nothing.
			int sourceRow = (row - y) * this.canvasHeight / height - this.drawOffsetY;
			if (sourceRow >= 0 && sourceRow < this.storedHeight) {
				for (int column = Math.max(x, Painter2D.clipLeft); column < Math.min(x + width, Painter2D.clipRight); ++column) {
					int sourceColumn = (column - x) * this.canvasWidth / width - this.drawOffsetX;
					if (sourceColumn >= 0 && sourceColumn < this.storedWidth) {
						int index = this.pixels[sourceColumn + sourceRow * this.storedWidth] & 255;
						if (index != 0) {
							Painter2D.pixels[column + row * Painter2D.width] = this.palette[index];
						}
					}
				}
			}
		}
	}
}
