package osrs;

/**
 * Opening the world map.
 */
public final class MapNavigator {
	// Opens the map of the given slot (area id) at the world tile; instant jumps there, else the
	// view scrolls. An unknown slot changes nothing.
	public static void openAt(int slot, Tile tile, boolean instant) {
		WorldMap map = GameCanvas.getWorldMap();
		// An unknown slot gives null here, and then neither the region nor the view changes.
		BufferRecycler area = map.getRegion(slot);
		if (area != null) {
			// The area is made current before moving, so the jump or scroll happens in that area.
			map.setRegion(area);
			if (instant) {
				WorldMap.jumpToTile(map, tile.plane, tile.x * -556958301, tile.y);
			} else {
				WorldMap.scrollToTile(map, tile.plane, tile.x * -556958301, tile.y);
			}
		}
	}
}
