package osrs;

// Projects the walk destination marker.
public final class TileHighlighter {
	// Projects fine point (x, y), at height above the ground at (groundX, groundY), to
	// client.projectedScreenX and projectedScreenY in the viewport; both are -1 when it is behind the camera.
	static void projectToScreen(NpcDefinition view, int x, int y, int groundX, int groundY, int height) {
		// The ground height is sampled at (groundX, groundY) on the view's plane, not at (x, y).
		// Both outputs are overwritten on every call.
		if (SceneGraph.project(x, y, GameCanvas.getTileHeight(view, groundX, groundY, view.plane) - height)) {
			client.projectedScreenX = SceneGraph.screenX;
			client.projectedScreenY = SceneGraph.screenY;
		} else {
			client.projectedScreenX = -1;
			client.projectedScreenY = -1;
		}
	}
}
