package osrs;

// Whether one tile area can be reached from another.
public final class Reachability {
	static boolean canReach(int plane, int fromX, int fromY, int toX, int toY, int width, int height) {
		throw new UnsupportedOperationException("game: route finding");
	}
}
