package osrs;

// Route finding over the collision map of a plane.
public final class PathFinder {
	final PathGraph[] graphs = new PathGraph[]{new PathGraph(128)};

	static boolean findPathSize1(int x, int y, TargetArea target, RegionMap map, PathGraph graph) {
		throw new UnsupportedOperationException("game: route finding");
	}

	static boolean findPathSize2(int x, int y, TargetArea target, RegionMap map, PathGraph graph) {
		throw new UnsupportedOperationException("game: route finding");
	}

	static boolean findPath(int x, int y, int size, TargetArea target, RegionMap map, PathGraph graph) {
		throw new UnsupportedOperationException("game: route finding");
	}
}
