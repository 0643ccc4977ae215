package osrs;

public final class CameraZHolder {
	static int cameraZ;

	// The world map element with the given id.
	static ComponentRef lookupComponent(int id) {
		throw new UnsupportedOperationException("world map: element lookup");
	}
}
