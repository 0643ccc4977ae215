package osrs;

// Draws overhead text, icons, hitsplats and bars of every actor in a view.
public final class OverlayRenderer {
	static void drawOverlays(NpcDefinition view, int x, int y, int width, int height) {
		throw new UnsupportedOperationException("3D scene: actor overlays");
	}
}
