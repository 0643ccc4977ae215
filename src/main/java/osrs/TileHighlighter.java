package osrs;

// Projects the walk destination marker.
public final class TileHighlighter {
	static void highlight(NpcDefinition view, int x, int y, int x2, int y2, int size) {
		throw new UnsupportedOperationException("3D scene: destination marker");
	}
}
