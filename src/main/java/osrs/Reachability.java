package osrs;

// Whether one tile area can be reached from another.
public final class Reachability {
	// A search from (fromX, fromY) for a one-tile entity, over the current view's collision on that
	// plane, to the width by height area at (toX, toY).
	static boolean canReach(int plane, int fromX, int fromY, int toX, int toY, int width, int height) {
		// The first shared graph is reused, so its arrays are reset before every search.
		PathGraph graph = client.pathFinder.graphs[0];
		for (int x = 0; x < graph.directions.length; ++x) {
			java.util.Arrays.fill(graph.directions[x], 0);
			// No direction and a large distance on every tile, so nothing from the last search
			// carries over.
			java.util.Arrays.fill(graph.distances[x], 99999999);
		}

		TargetArea area = AreaFactory.create(toX, toY);
		area.width = width;
		area.height = height;
		return PathFinder.findPath(fromX, fromY, 1, area, CacheLoader.currentWorldView.regionMaps[plane], graph);
	}
}
