package osrs;

/**
 * Object type tests for world map drawing.
 */
public final class MapObjects {
	// Straight, L-shaped, corner and diagonal walls.
	static boolean isWall(int type) {
		// The range test only works while the straight to corner wall ids are consecutive.
		return type >= DecorationType.WALL_STRAIGHT.id && type <= DecorationType.WALL_CORNER.id || type == DecorationType.WALL_DIAGONAL.id;
	}
}
