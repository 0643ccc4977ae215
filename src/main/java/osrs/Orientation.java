package osrs;

// Sets the camera orientation.
public final class Orientation {
	static void set(int pitch, int yaw) {
		throw new UnsupportedOperationException("3D scene: camera orientation");
	}
}
