package osrs;

// Sets the camera orientation.
public final class Orientation {
	/**
	 * Both fields are written as given, with no range check or wrap.
	 */
	static void set(int pitch, int yaw) {
		CameraPitchHolder.cameraPitch = pitch;
		CameraYawHolder.cameraYaw = yaw;
	}
}
