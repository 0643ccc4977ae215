package osrs;

// The world map's three label font sizes; a label shows once the zoom reaches its size's minimum.
public enum MapFontSize {
	/**
	 * Smaller fonts need more zoom, so SMALL shows only from zoom 4 while LARGE shows from 0.
	 */
	SMALL(0, 4),
	MEDIUM(1, 2),
	LARGE(2, 0);

	final int id;
	final int minZoom;

	MapFontSize(int id, int minZoom) {
		this.id = id;
		this.minZoom = minZoom;
	}

	static MapFontSize forId(int id) {
		for (MapFontSize size : values()) {
			if (size.id == id) {
				return size;
			}
		}

		// An unknown id gives null.
		return null;
	}
}
