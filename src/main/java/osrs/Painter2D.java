/*
 * Draws into one shared int pixel buffer kept in static fields, addressed row by row as x + y *
 * width. setTarget installs a buffer and opens the clip to all of it; setClip, narrowClip and the
 * save and restore pair shape that clip, and every drawing method but clear cuts its writes to it.
 */
package osrs;

/**
 * The 2D pixel-buffer painter: the current target buffer, its clip and the plain drawing operations.
 */
public class Painter2D {
	public static int[] pixels;
	public static int width;
	public static int height;
	public static float[] depth;
	/**
	 * The clip is half-open: left and top are the first drawn column and row, right and bottom the
	 * first ones past the edge. All start at 0, so nothing is drawn before setTarget or setClip
	 * runs.
	 */
	public static int clipLeft = 0;
	public static int clipTop = 0;
	public static int clipRight = 0;
	public static int clipBottom = 0;

	public static void setTarget(int[] pixels, int width, int height, float[] depth) {
		Painter2D.pixels = pixels;
		Painter2D.width = width;
		Painter2D.height = height;
		Painter2D.depth = depth;
		setClip(0, 0, width, height);
	}

	public static void setTargetRaw(int[] pixels, int width, int height, float[] depth) {
		setTarget(pixels, width, height, depth);
	}

	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/**
	 * Clamps only to the buffer's edges; a rectangle with left past right or top past bottom is
	 * kept as given and makes the drawing methods write nothing.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}

		if (top < 0) {
			top = 0;
		}

		if (right > width) {
			right = width;
		}

		if (bottom > height) {
			bottom = height;
		}

		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	// Shrinks the current clip to its intersection with the given rectangle.
	public static void narrowClip(int left, int top, int right, int bottom) {
		if (clipLeft < left) {
			clipLeft = left;
		}

		if (clipTop < top) {
			clipTop = top;
		}

		if (clipRight > right) {
			clipRight = right;
		}

		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	/**
	 * clip needs four slots and gets left, top, right, bottom, the order restoreClip reads back.
	 */
	public static void saveClip(int[] clip) {
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	public static void restoreClip(int[] clip) {
		clipLeft = clip[0];
		clipTop = clip[1];
		clipRight = clip[2];
		clipBottom = clip[3];
	}

	public static void clear() {
		int count = width * height;
		for (int i = 0; i < count; ++i) {
			pixels[i] = 0;
		}
	}

	/**
	 * The parameters hide the fields, hence Painter2D.width for the buffer's row length. Example:
	 * a clip of 0..100 turns fillRect(-10, 5, 30, 2, c) into x 0, width 20.
	 */
	public static void fillRect(int x, int y, int width, int height, int color) {
		if (x < clipLeft) {
			width -= clipLeft - x;
			x = clipLeft;
		}

		if (y < clipTop) {
			height -= clipTop - y;
			y = clipTop;
		}

		if (x + width > clipRight) {
			width = clipRight - x;
		}

		if (y + height > clipBottom) {
			height = clipBottom - y;
		}

		int step = Painter2D.width - width;
		int index = x + y * Painter2D.width;

		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				pixels[index++] = color;
			}

			index += step;
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		if (y >= clipTop && y < clipBottom) {
			if (x < clipLeft) {
				length -= clipLeft - x;
				x = clipLeft;
			}

			if (x + length > clipRight) {
				length = clipRight - x;
			}

			int index = x + y * width;
			for (int i = 0; i < length; ++i) {
				pixels[index + i] = color;
			}
		}
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		if (x >= clipLeft && x < clipRight) {
			if (y < clipTop) {
				length -= clipTop - y;
				y = clipTop;
			}

			if (y + length > clipBottom) {
				length = clipBottom - y;
			}

			int index = x + y * width;
			for (int i = 0; i < length; ++i) {
				pixels[index + i * width] = color;
			}
		}
	}

	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		if (dy == 0) {
			if (dx >= 0) {
				drawHorizontalLine(x1, y1, dx + 1, color);
			} else {
				drawHorizontalLine(x2, y1, -dx + 1, color);
			}
		} else if (dx == 0) {
			if (dy >= 0) {
				drawVerticalLine(x1, y1, dy + 1, color);
			} else {
				drawVerticalLine(x1, y2, -dy + 1, color);
			}
		} else {
			// Steps one pixel along the longer axis, with the other axis in 16.16 fixed point.
			if (dx + dy < 0) {
				// Swapping the ends when dx + dy < 0 makes the longer axis positive and the one
				// that dx > dy picks: dx -5, dy 3 becomes dx 5, dy -3, stepping along x.
				x1 += dx;
				dx = -dx;
				y1 += dy;
				dy = -dy;
			}

			int pos;
			int slope;
			if (dx > dy) {
				y1 <<= 16;
				// Adding half a pixel makes y1 >> 16 round to the nearest row. Example: dx 4, dy 1
				// gives slope 65536 / 4 = 16384, a quarter row per column.
				y1 += 32768;
				dy <<= 16;
				slope = (int)Math.floor((double)dy / (double)dx + 0.5D);
				// dx is now the last x drawn, inclusive.
				dx += x1;
				if (x1 < clipLeft) {
					y1 += slope * (clipLeft - x1);
					x1 = clipLeft;
				}

				if (dx >= clipRight) {
					dx = clipRight - 1;
				}

				while (x1 <= dx) {
					pos = y1 >> 16;
					if (pos >= clipTop && pos < clipBottom) {
						pixels[x1 + pos * width] = color;
					}

					y1 += slope;
					++x1;
				}
			} else {
				x1 <<= 16;
				x1 += 32768;
				dx <<= 16;
				slope = (int)Math.floor((double)dx / (double)dy + 0.5D);
				dy += y1;
				if (y1 < clipTop) {
					x1 += (clipTop - y1) * slope;
					y1 = clipTop;
				}

				if (dy >= clipBottom) {
					dy = clipBottom - 1;
				}

				while (y1 <= dy) {
					pos = x1 >> 16;
					if (pos >= clipLeft && pos < clipRight) {
						pixels[pos + width * y1] = color;
					}

					x1 += slope;
					++y1;
				}
			}
		}
	}

	// Fills a circle blended over the target; alpha is 0 (clear) to 256 (opaque).
	public static void drawCircle(int x, int y, int radius, int color, int alpha) {
		// Alpha 0 draws nothing; 256 is lowered to 255, so the old pixel keeps a weight of 1.
		if (alpha != 0) {
			if (alpha == 256) {
				alpha = 255;
			}

			int inverse = 256 - alpha;
			int red = (color >> 16 & 255) * alpha;
			int green = (color >> 8 & 255) * alpha;
			int blue = (color & 255) * alpha;
			int top = y - radius;
			if (top < clipTop) {
				top = clipTop;
			}

			int bottom = y + radius + 1;
			if (bottom > clipBottom) {
				bottom = clipBottom;
			}

			for (int row = top; row < bottom; ++row) {
				int dy = row - y;
				// half is the row's half-width, the floor of sqrt(r * r - dy * dy); radius 5 at dy
				// 3 gives 4, so columns x - 4 to x + 4.
				int half = (int)Math.sqrt((double)(radius * radius - dy * dy));
				int left = x - half;
				if (left < clipLeft) {
					left = clipLeft;
				}

				int right = x + half;
				if (right > clipRight - 1) {
					right = clipRight - 1;
				}

				int index = left + row * width;
				for (int col = left; col <= right; ++col) {
					int pixel = pixels[index];
					int r = (pixel >> 16 & 255) * inverse;
					int g = (pixel >> 8 & 255) * inverse;
					int b = (pixel & 255) * inverse;
					// Each channel becomes (color * alpha + pixel * (256 - alpha)) >> 8; at alpha
					// 128, white over black gives 255 * 128 >> 8 = 127.
					pixels[index++] = (red + r >> 8 << 16) + (green + g >> 8 << 8) + (blue + b >> 8);
				}
			}
		}
	}
}
