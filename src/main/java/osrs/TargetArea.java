package osrs;

// The tiles a route may end on.
public final class TargetArea {
	int x;
	int y;
	int width;
	int height;
}
