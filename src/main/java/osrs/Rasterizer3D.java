package osrs;

/**
 * The 3D rasterizer's 2D side: target buffer, projection centre, trigonometry tables and colour
 * brightening, and the triangle fill.
 *
 * Stand-in: the 3D renderer is not rebuilt. A triangle is filled flat with its one colour (no
 * texturing, no smooth shading) and without a depth test, as scenes and models are drawn far to
 * near.
 */
public class Rasterizer3D {
	/**
	 * 2048 entries, scaled by 65536 and truncated toward zero.
	 */
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];
	static final Context context = new Context();
	static int centerX;
	static int centerY;
	static int clipWidth;
	static int clipHeight;
	// Projection scale: screen offset = coordinate * zoom / depth.
	static int zoom = 512;
	// Set by prepareTriangle when a corner lies left or right of the clip, so rows are cut.
	static boolean clipEdges;

	static {
		for (int i = 0; i < 2048; ++i) {
			SINE[i] = (int)(65536.0D * Math.sin((double)i * 0.0030679615D));
			COSINE[i] = (int)(65536.0D * Math.cos((double)i * 0.0030679615D));
		}
	}

	public static void setRaster(int[] pixels, int width, int height, float[] depth) {
		Painter2D.setTarget(pixels, width, height, depth);
	}

	// Takes the current 2D clip as the 3D viewport and centres the projection in it.
	public static void resetClip() {
		// Later clip changes do not move the centre until this is called again.
		clipWidth = Painter2D.clipRight - Painter2D.clipLeft;
		clipHeight = Painter2D.clipBottom - Painter2D.clipTop;
		// For example, a 512 by 334 viewport centres at (256, 167).
		setCenter(clipWidth / 2, clipHeight / 2);
	}

	public static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	// Raises each channel of the colour to the given power (brightness below 1 lightens).
	static int adjustBrightness(int rgb, double brightness) {
		// Channels become fractions of 256. For example, 64 is 0.25, which brightness 0.5 turns
		// into 0.5, or 128.
		double red = (double)(rgb >> 16) / 256.0D;
		double green = (double)(rgb >> 8 & 255) / 256.0D;
		double blue = (double)(rgb & 255) / 256.0D;
		red = Math.pow(red, brightness);
		green = Math.pow(green, brightness);
		blue = Math.pow(blue, brightness);
		int r = (int)(red * 256.0D);
		int g = (int)(green * 256.0D);
		int b = (int)(blue * 256.0D);
		return b + (g << 8) + (r << 16);
	}

	// Tests the corners' x (relative to the centre) against the clip before fillTriangle.
	static void prepareTriangle(int x1, int x2, int x3) {
		// A corner lying exactly on an edge does not count as outside.
		int left = -centerX;
		int right = Painter2D.clipRight - Painter2D.clipLeft - centerX;
		clipEdges = x1 < left || x2 < left || x3 < left || x1 > right || x2 > right || x3 > right;
	}

	// Fills a triangle, corners relative to the centre, with one RGB colour. The depths are not
	// used (see the note at the top).
	static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, float z1, float z2, float z3, int color) {
		int t;
		// order the corners top to bottom
		if (y2 < y1) {
			t = y1; y1 = y2; y2 = t;
			t = x1; x1 = x2; x2 = t;
		}

		if (y3 < y1) {
			t = y1; y1 = y3; y3 = t;
			t = x1; x1 = x3; x3 = t;
		}

		if (y3 < y2) {
			t = y2; y2 = y3; y3 = t;
			t = x2; x2 = x3; x3 = t;
		}

		// A zero-height triangle draws nothing, and this keeps y3 - y1 out of the divisors.
		if (y1 == y3) {
			return;
		}

		int width = Painter2D.clipRight - Painter2D.clipLeft;
		// Rows are clip-relative, with 0 at clipTop. top is inclusive and bottom exclusive.
		int top = Math.max(y1 + centerY, 0);
		int bottom = Math.min(y3 + centerY, Painter2D.clipBottom - Painter2D.clipTop);
		for (int row = top; row < bottom; ++row) {
			// Products are done in long so large corner offsets do not overflow int.
			long y = row - centerY;
			// x on the long edge (1 to 3) and on the short edge (1 to 2, then 2 to 3)
			int a = (int)(x1 + (long)(x3 - x1) * (y - y1) / (y3 - y1));
			// When y1 == y2 no row takes the first branch, because y >= y1, so that division never
			// sees 0.
			int b = y < y2 ? (int)(x1 + (long)(x2 - x1) * (y - y1) / (y2 - y1)) : (int)(x2 + (long)(x3 - x2) * (y - y2) / (y3 - y2));
			if (a > b) {
				t = a; a = b; b = t;
			}

			a += centerX;
			b += centerX;
			// Columns are cut only when prepareTriangle flagged this triangle, so it must run
			// first.
			if (clipEdges) {
				if (a < 0) {
					a = 0;
				}

				if (b > width) {
					b = width;
				}
			}

			// Columns are clip-relative too, with 0 at clipLeft; b is exclusive.
			int offset = (Painter2D.clipTop + row) * Painter2D.width + Painter2D.clipLeft;
			for (int x = a; x < b; ++x) {
				Painter2D.pixels[offset + x] = color;
			}
		}
	}

	static final class Context {
		boolean clip = true;
		// Draw mode of the scene being drawn.
		int mode;
		TextureLoader textureLoader;
	}
}
