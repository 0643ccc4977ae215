package osrs;

// Scene camera value for the frame being drawn.
public final class CameraPitchHolder {
	static int cameraPitch;
}
