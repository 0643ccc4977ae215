package osrs;

// Collision flags of one plane of a world view. By [x][y]: WALL_WEST, WALL_NORTH, WALL_EAST and
// WALL_SOUTH block a step across that side of the tile, OBJECT an object standing on it, FLOOR a
// blocked floor tile. A wall sets its side on the tile and the opposite side on the neighbour.
public final class RegionMap {
	static final int WALL_WEST = 1;
	static final int WALL_NORTH = 2;
	static final int WALL_EAST = 4;
	static final int WALL_SOUTH = 8;
	static final int OBJECT = 16;
	static final int FLOOR = 32;
	int width;
	int height;
	// Collision flags by [x][y].
	int[][] flags;

	RegionMap(int width, int height) {
		this.width = width;
		this.height = height;
		// A new map starts with all flags 0: every tile open.
		this.flags = new int[width][height];
	}

	// Adds (or removes) a flag on a tile; tiles outside the plane are ignored.
	final void set(int x, int y, int flag, boolean add) {
		if (x >= 0 && y >= 0 && x < this.width && y < this.height) {
			if (add) {
				this.flags[x][y] |= flag;
			} else {
				// Removal clears only the given bits; other flags on the tile stay.
				this.flags[x][y] &= ~flag;
			}
		}
	}

	// Adds or removes the collision of a loc of the given type (0-22) and rotation, with its
	// footprint sizeX by sizeY already turned: walls (0 straight, 2 corner) block their sides, a
	// diagonal wall (9) and objects (10 and up, not floor decorations) block their tiles; wall
	// corners (1, 3) and decorations (4-8, 22) block nothing.
	final void setLoc(int x, int y, int type, int rotation, int sizeX, int sizeY, boolean add) {
		if (type == 0 || type == 2) {
			this.setWall(x, y, rotation, add);
			if (type == 2) {
				// A corner wall also blocks the next side clockwise: rotation 3 adds side 0.
				this.setWall(x, y, rotation + 1 & 3, add);
			}
		} else if (type == 9 || type >= 10 && type <= 21) {
			// sizeX and sizeY must already be swapped for the rotation; this loop does not turn
			// them.
			for (int dx = 0; dx < sizeX; ++dx) {
				for (int dy = 0; dy < sizeY; ++dy) {
					this.set(x + dx, y + dy, OBJECT, add);
				}
			}
		}
	}

	// One side of a wall: rotation 0 west, 1 north, 2 east, 3 south.
	final void setWall(int x, int y, int rotation, boolean add) {
		if (rotation == 0) {
			this.set(x, y, WALL_WEST, add);
			// The neighbour gets the opposite side so the step is blocked from both directions; a
			// neighbour off the plane is skipped by set.
			this.set(x - 1, y, WALL_EAST, add);
		} else if (rotation == 1) {
			this.set(x, y, WALL_NORTH, add);
			this.set(x, y + 1, WALL_SOUTH, add);
		} else if (rotation == 2) {
			this.set(x, y, WALL_EAST, add);
			this.set(x + 1, y, WALL_WEST, add);
		} else {
			this.set(x, y, WALL_SOUTH, add);
			this.set(x, y - 1, WALL_NORTH, add);
		}
	}
}
