package osrs;

// Projects the walk destination marker.
public final class TileHighlighter {
	// Projects fine point (x, y), at height above the ground at (groundX, groundY), to
	// client.field894 and field540 in the viewport; both are -1 when it is behind the camera.
	static void highlight(NpcDefinition view, int x, int y, int groundX, int groundY, int height) {
		if (SceneGraph.project(x, y, GameCanvas.getTileHeight(view, groundX, groundY, view.plane) - height)) {
			client.field894 = SceneGraph.screenX;
			client.field540 = SceneGraph.screenY;
		} else {
			client.field894 = -1;
			client.field540 = -1;
		}
	}
}
