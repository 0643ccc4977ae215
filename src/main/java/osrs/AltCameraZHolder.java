package osrs;

// Camera value used while the alternate (free) camera is active.
public final class AltCameraZHolder {
	static int altCameraZ;
}
