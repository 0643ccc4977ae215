package osrs;

final class RegionTiles {
	// Script ops 4200 to 4299.
	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}

	// Moves the scene camera to a position.
	static void setPosition(int x, int y, int z) {
		// All three coordinates are stored together, exactly as given.
		CameraXHolder.cameraX = x;
		CameraYHolder.cameraY = y;
		CameraZHolder.cameraZ = z;
	}
}
