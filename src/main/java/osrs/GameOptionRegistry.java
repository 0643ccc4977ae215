package osrs;

// Every game option.
public final class GameOptionRegistry {
	static DirectionType[] all() {
		return new DirectionType[]{DirectionType.floor, DirectionType.wall, DirectionType.wallDecoration, DirectionType.wallDecorationDiagonal, DirectionType.diagonalWallCorner};
	}
}
