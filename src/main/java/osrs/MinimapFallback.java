package osrs;

// Draws a sprite at an offset from the minimap centre, clipped to the minimap shape.
public final class MinimapFallback {
	static void draw(int x, int y, int dx, int dy, MapIcons icons, Viewport viewport) {
		throw new UnsupportedOperationException("world map: sprites on the minimap");
	}
}
