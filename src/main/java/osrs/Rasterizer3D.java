package osrs;

/**
 * The 3D rasterizer's 2D side: target buffer, projection centre, trigonometry tables and colour
 * brightening. Triangle filling belongs to the 3D renderer.
 */
public class Rasterizer3D {
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];
	static final Context context = new Context();
	static int centerX;
	static int centerY;
	static int clipWidth;
	static int clipHeight;
	// Projection scale: screen offset = coordinate * zoom / depth. Set with the 3D viewport.
	static int zoom;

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
		clipWidth = Painter2D.clipRight - Painter2D.clipLeft;
		clipHeight = Painter2D.clipBottom - Painter2D.clipTop;
		setCenter(clipWidth / 2, clipHeight / 2);
	}

	public static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	// Raises each channel of the colour to the given power (brightness below 1 lightens).
	static int adjustBrightness(int rgb, double brightness) {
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

	static void prepareTriangle(int x1, int x2, int x3) {
		throw new UnsupportedOperationException("3D scene rendering: triangle clip test");
	}

	static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, float z1, float z2, float z3, int color) {
		throw new UnsupportedOperationException("3D scene rendering: flat triangle fill");
	}

	static final class Context {
		boolean clip = true;
		// Draw mode of the scene being drawn.
		int mode;
		TextureLoader textureLoader;
	}
}
