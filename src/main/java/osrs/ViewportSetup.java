package osrs;

// Sets up the viewport area for the scene draw.
public final class ViewportSetup {
	// The viewport becomes client.sceneViewportX to sceneViewportHeight; clear fills it black first.
	static void prepare(int x, int y, int width, int height, boolean clear) {
		// The viewport fields are always set; only the black fill depends on clear.
		client.sceneViewportX = x;
		client.sceneViewportY = y;
		client.sceneViewportWidth = width;
		client.sceneViewportHeight = height;
		if (clear) {
			Painter2D.fillRect(x, y, width, height, 0);
		}
	}
}
