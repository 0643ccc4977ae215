package osrs;

/**
 * One part of a world map area: which world tiles it shows and where they sit on the map.
 */
public interface WorldMapSection {
	// Widens the area's bounds (in map regions) to hold this section.
	void initialize(BufferRecycler area);

	/**
	 * Whether a world tile on that plane lies in the section.
	 */
	boolean containsCoord(int plane, int x, int y);

	/**
	 * Whether a map position lies in the section. No plane is checked.
	 */
	boolean containsPosition(int x, int y);

	// The map position {x, y} of a world tile, or null when the section does not hold it.
	int[] getMapPosition(int plane, int x, int y);

	// The world tile at a map position, or null when the section does not hold it.
	Tile getCoord(int x, int y);

	/**
	 * The fields must be read in their stored order.
	 */
	void read(Buffer buffer);
}
