package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A true-colour sprite: width * height RGB pixels, where 0 is transparent.
 */
@ObfuscatedName("vf")
public final class MapIcons extends CacheableNode {
	public int[] pixels;
	// Size of the stored (trimmed) image.
	public int width;
	public int height;
	// A sprite decoded from the sprites archive may be trimmed: its pixels then sit at
	// (xOffset, yOffset) within a fullWidth by fullHeight canvas.
	public int xOffset;
	public int yOffset;
	public int fullWidth;
	public int fullHeight;

	public MapIcons(int width, int height) {
		// A new array is all zeros, so the sprite starts fully transparent.
		this(new int[width * height], width, height);
	}

	public MapIcons(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
		this.fullWidth = width;
		this.fullHeight = height;
	}

	// Makes this sprite's pixels the 2D drawing target.
	public void activate() {
		Painter2D.setTarget(this.pixels, this.width, this.height, null);
	}

	// Colours every transparent pixel that touches an opaque one.
	public void outline(int color) {
		// Results go to a new array, so pixels coloured in this pass never count as opaque
		// neighbours and the outline stays one pixel thick.
		int[] result = new int[this.width * this.height];
		int index = 0;

		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				int pixel = this.pixels[index];
				if (pixel == 0) {
					if (x > 0 && this.pixels[index - 1] != 0) {
						pixel = color;
					} else if (y > 0 && this.pixels[index - this.width] != 0) {
						pixel = color;
					} else if (x < this.width - 1 && this.pixels[index + 1] != 0) {
						pixel = color;
					} else if (y < this.height - 1 && this.pixels[index + this.width] != 0) {
						pixel = color;
					}
				}

				result[index++] = pixel;
			}
		}

		this.pixels = result;
	}

	// Colours each transparent pixel whose upper-left neighbour is opaque.
	public void shadow(int color) {
		// Both loops stop before row and column 0, which have no upper-left neighbour. They run
		// backwards, so a neighbour is always read before it can be changed and the shadow never
		// spreads past one pixel.
		for (int y = this.height - 1; y > 0; --y) {
			int row = y * this.width;

			for (int x = this.width - 1; x > 0; --x) {
				if (this.pixels[x + row] == 0 && this.pixels[x + row - 1 - this.width] != 0) {
					this.pixels[x + row] = color;
				}
			}
		}
	}

	// Copies the opaque pixels to the 2D target with the canvas corner at (x, y), inside its clip.
	public static void draw(MapIcons sprite, int x, int y) {
		// An alpha of 256 takes the plain-copy path in drawAlpha, and the canvas offsets are
		// applied there.
		drawAlpha(sprite, x, y, 256);
	}

	// Copies the sprite scaled into a width x height box at (x, y) of the 2D target, each box pixel
	// taking the nearest sprite pixel, inside its clip.
	public static void drawScaled(MapIcons sprite, int x, int y, int width, int height) {
		// The canvas offsets are not applied here, and zero pixels are copied too, so transparent
		// areas overwrite the target.
		for (int row = Math.max(y, Painter2D.clipTop); row < Math.min(y + height, Painter2D.clipBottom); ++row) {
			// For example, a 10-row sprite in a 20-row box gives box row 5 sprite row 5 * 10 / 20
			// = 2.
			int source = (row - y) * sprite.height / height * sprite.width;
			for (int col = Math.max(x, Painter2D.clipLeft); col < Math.min(x + width, Painter2D.clipRight); ++col) {
				Painter2D.pixels[row * Painter2D.width + col] = sprite.pixels[source + (col - x) * sprite.width / width];
			}
		}
	}

	// Blends the opaque pixels over the 2D target; alpha runs from 0 (clear) to 256 (opaque).
	public static void drawAlpha(MapIcons sprite, int x, int y, int alpha) {
		// This moves from the canvas corner to the trimmed image's corner.
		x += sprite.xOffset;
		y += sprite.yOffset;
		int left = Math.max(x, Painter2D.clipLeft);
		int top = Math.max(y, Painter2D.clipTop);
		int right = Math.min(x + sprite.width, Painter2D.clipRight);
		int bottom = Math.min(y + sprite.height, Painter2D.clipBottom);
		// alpha + inverse is always 256, so each blended channel stays within 8 bits after the
		// shift.
		int inverse = 256 - alpha;

		for (int row = top; row < bottom; ++row) {
			// The source starts at left - x so that columns cut off by the clip are skipped.
			int source = (row - y) * sprite.width + (left - x);
			int dest = row * Painter2D.width + left;

			for (int col = left; col < right; ++col) {
				int pixel = sprite.pixels[source++];
				if (pixel != 0) {
					if (alpha >= 256) {
						Painter2D.pixels[dest] = pixel;
					} else {
						int back = Painter2D.pixels[dest];
						// Red and blue are blended together under 0xff00ff, and green is blended
						// on its own. For example, 0xff0000 over 0x0000ff at alpha 128 gives
						// 0x7f007f.
						Painter2D.pixels[dest] = ((pixel & 0xff00ff) * alpha + (back & 0xff00ff) * inverse & 0xff00ff00)
							+ ((pixel & 0xff00) * alpha + (back & 0xff00) * inverse & 0xff0000) >>> 8;
					}
				}

				++dest;
			}
		}
	}
}
