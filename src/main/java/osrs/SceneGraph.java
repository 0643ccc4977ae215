package osrs;

// The 3D scene of one world view: tiles, objects and the entities placed for the frame being drawn.
public final class SceneGraph {
	int cycle;
	int plane;
	// Mouse position over the viewport, for picking.
	int hoverPlane;
	int hoverX;
	int hoverY;
	// Set when a walk click waits for the next draw to pick its tile.
	boolean deferred;

	SceneGraph(int planes, int width, int height) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	// The ground of a tile: its corner heights and colour (0 or -1: no tile drawn).
	final void setTile(int plane, int x, int y, int swHeight, int seHeight, int neHeight, int nwHeight, int rgb) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	// Adds a loc on a layer (0 wall, 1 wall decoration, 2 object, 3 floor decoration).
	final void addLoc(int plane, int x, int y, int z, int layer, FrameState model, long tag, int config) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	final void removeLoc(int plane, int x, int y, int layer) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	// The model of the items on a tile; null removes it.
	final void setGroundItem(int plane, int x, int y, FrameState model, long tag) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	static void draw(SceneGraph scene, int cameraX, int plane, int entityX, int entityY, boolean freeCamera) {
		throw new UnsupportedOperationException("3D scene: scene drawing");
	}

	final void setRenderMode(RenderMode mode) {
		throw new UnsupportedOperationException("3D scene: render mode");
	}

	final void clearEntities() {
		throw new UnsupportedOperationException("3D scene: entity list");
	}

	final void addEntity(int plane, int x, int y, int z, int radius, SceneGraph nested, int orientation, long tag, boolean alternate) {
		throw new UnsupportedOperationException("3D scene: entity list");
	}

	final void apply(boolean walk) {
		throw new UnsupportedOperationException("3D scene: tile picking");
	}

	// Draws the minimap pixels of one tile.
	static void drawTile(SceneGraph scene, int[] pixels, int offset, int plane, int x, int y) {
		throw new UnsupportedOperationException("3D scene: minimap tile drawing");
	}

	// Tags (packed id, type and position) of the objects on a tile; 0 when there is none.
	static long getBoundaryTag(SceneGraph scene, int plane, int x, int y) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	static long getFloorDecorationTag(SceneGraph scene, int plane, int x, int y) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	static long getObjectTag(SceneGraph scene, int plane, int x, int y) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}

	// The config byte (type and rotation) of the object with that tag.
	final int getTagConfig(int plane, int x, int y, long tag) {
		throw new UnsupportedOperationException("3D scene: scene tiles");
	}
}
