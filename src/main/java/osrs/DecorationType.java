package osrs;

/**
 * Object placement types that the world map draws: walls, and the types that carry map scenes.
 */
public final class DecorationType {
	static final DecorationType WALL_STRAIGHT = new DecorationType(0);
	static final DecorationType WALL_L = new DecorationType(2);
	static final DecorationType WALL_CORNER = new DecorationType(3);
	static final DecorationType WALL_DIAGONAL = new DecorationType(9);
	/**
	 * Types 10 and 11 bound the map-scene range.
	 */
	static final DecorationType MAPSCENE_RANGE_START = new DecorationType(10);
	static final DecorationType MAPSCENE_RANGE_END = new DecorationType(11);
	static final DecorationType GROUND_DECORATION = new DecorationType(22);
	/**
	 * The placement type number itself; 1 and 4 to 8 have no constant here.
	 */
	final int id;

	private DecorationType(int id) {
		this.id = id;
	}
}
