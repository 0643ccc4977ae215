package osrs;

/**
 * Map element definitions by id, and the map colours of floor overlays.
 */
public final class Labels {
	static Label get(int id) {
		throw new UnsupportedOperationException("world map: map element definitions");
	}

	// The colour an overlay is drawn in on the map, falling back to the background colour.
	static int overlayColor(int overlayId, int backgroundColor) {
		throw new UnsupportedOperationException("world map: overlay colours");
	}
}
