package osrs;

// Sets up the viewport area for the scene draw.
public final class ViewportSetup {
	static void prepare(int x, int y, int width, int height, boolean clear) {
		throw new UnsupportedOperationException("3D scene: viewport");
	}
}
