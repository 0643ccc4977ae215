package osrs;

// Scene camera value for the frame being drawn.
public final class CameraYHolder {
	static int cameraY;
}
