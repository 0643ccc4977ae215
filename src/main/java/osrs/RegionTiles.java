package osrs;

final class RegionTiles {
	// Script ops 4200 to 4299.
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: ops 4200-4299");
	}

	// Moves the scene camera to a position.
	static void setPosition(int x, int y, int z) {
		CameraXHolder.cameraX = x;
		CameraYHolder.cameraY = y;
		CameraZHolder.cameraZ = z;
	}
}
