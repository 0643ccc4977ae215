package osrs;

// Y of the point the camera follows, in fine units (128 per tile).
public final class CameraY {
	/**
	 * In fine units, the centre of tile 3 is 3 * 128 + 64 = 448.
	 */
	static int value;
}
