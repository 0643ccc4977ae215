package osrs;

// How far from the camera's focus the scene is drawn and picked.
public final class DrawDistance {
	// In fine units (128 a tile): 25 tiles.
	static int get() {
		// 25 << 7 is 3200 fine units.
		return 25 << 7;
	}
}
