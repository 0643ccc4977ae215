package osrs;

/**
 * Opening the world map.
 */
public final class MapNavigator {
	// Opens the map of the given slot at tile; instant skips the scroll.
	public static void openAt(int slot, Tile tile, boolean instant) {
		throw new UnsupportedOperationException("world map: opening the map at a tile");
	}
}
