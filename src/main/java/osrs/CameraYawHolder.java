package osrs;

// Scene camera value for the frame being drawn.
public final class CameraYawHolder {
	static int cameraYaw;
}
