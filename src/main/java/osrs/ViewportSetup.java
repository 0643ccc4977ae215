package osrs;

// Sets up the viewport area for the scene draw.
public final class ViewportSetup {
	// The viewport becomes client.field860 to field863; clear fills it black first.
	static void prepare(int x, int y, int width, int height, boolean clear) {
		client.field860 = x;
		client.field861 = y;
		client.field862 = width;
		client.field863 = height;
		if (clear) {
			Painter2D.fillRect(x, y, width, height, 0);
		}
	}
}
