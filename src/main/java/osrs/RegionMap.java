package osrs;

// Collision flags of one plane of a world view.
public final class RegionMap {
	int width;
	int height;
	// Collision flags by [x][y].
	int[][] flags;
}
