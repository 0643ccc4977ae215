package osrs;

// The search area of the route finder.
public final class PathGraph {
	// Direction flags and path costs of the search area, indexed [x][y].
	final int[][] directions;
	final int[][] distances;
	// Turn points of the last path, end first.
	final int[] bufferX = new int[4096];
	final int[] bufferY = new int[4096];
	// Tile where the last search stopped.
	int destX;
	int destY;

	/**
	 * The new arrays are all 0, which findPath reads as unreached.
	 */
	PathGraph(int size) {
		this.directions = new int[size][size];
		this.distances = new int[size][size];
	}

	static int getWidth(PathGraph graph) {
		// The area is square, so this is also its height.
		return graph.directions.length;
	}

	static int[][] getDistances(PathGraph graph) {
		return graph.distances;
	}
}
