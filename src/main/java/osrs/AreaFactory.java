package osrs;

// Builds route targets.
public final class AreaFactory {
	// A single destination tile.
	static TargetArea create(int x, int y) {
		TargetArea area = new TargetArea();
		area.x = x;
		area.y = y;
		area.width = 1;
		area.height = 1;
		return area;
	}
}
