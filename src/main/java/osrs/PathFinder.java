package osrs;

// Route finding over the collision map of a plane.
public final class PathFinder {
	final PathGraph[] graphs = new PathGraph[]{new PathGraph(128)};

	static boolean findPathSize1(int x, int y, TargetArea target, RegionMap map, PathGraph graph) {
		return findPath(x, y, 1, target, map, graph);
	}

	static boolean findPathSize2(int x, int y, TargetArea target, RegionMap map, PathGraph graph) {
		return findPath(x, y, 2, target, map, graph);
	}

	/**
	 * A breadth-first search from (x, y) for an entity of size by size tiles, in the graph's area
	 * centred on the start (the graph is cleared by the caller). Each tile reached gets its step
	 * count in distances and, in directions, the way back to the tile it was reached from: 2 x up,
	 * 8 x down, 1 y up, 4 y down (99 on the start). True when the entity's south-west tile reaches
	 * the target area; destX and destY hold the tile where the search stopped.
	 */
	static boolean findPath(int x, int y, int size, TargetArea target, RegionMap map, PathGraph graph) {
		int width = graph.directions.length;
		int height = graph.directions[0].length;
		// The start sits at the centre of the area. With 128, baseX is x - 64.
		int baseX = x - (width >> 1);
		int baseY = y - (height >> 1);
		int[] queueX = graph.bufferX;
		int[] queueY = graph.bufferY;
		int head = 0;
		int tail = 0;
		// 99 marks the start as reached, so it is never queued again. Only tiles with 0 get
		// visited.
		graph.directions[x - baseX][y - baseY] = 99;
		graph.distances[x - baseX][y - baseY] = 0;
		queueX[tail] = x;
		queueY[tail++] = y;
		while (head != tail) {
			int tileX = queueX[head];
			int tileY = queueY[head];
			// The mask wrap needs a power-of-two queue length, which the 4096 buffers have.
			head = head + 1 & queueX.length - 1;
			// Set on every dequeue, so after a failed search these hold the last tile searched.
			graph.destX = tileX;
			graph.destY = tileY;
			// Only the south-west tile is tested against the area.
			if (tileX >= target.x && tileX < target.x + target.width && tileY >= target.y && tileY < target.y + target.height) {
				return true;
			}

			int cost = graph.distances[tileX - baseX][tileY - baseY] + 1;
			// west, east, south, north, then the diagonals
			for (int step = 0; step < 8; ++step) {
				// Offsets by step: 4 is south-west, 5 south-east, 6 north-west, 7 north-east.
				int dx = step == 0 || step == 4 || step == 6 ? -1 : step == 1 || step == 5 || step == 7 ? 1 : 0;
				int dy = step == 2 || step == 4 || step == 5 ? -1 : step == 3 || step == 6 || step == 7 ? 1 : 0;
				int localX = tileX + dx - baseX;
				int localY = tileY + dy - baseY;
				// localX + size <= width keeps the whole footprint inside the area.
				if (localX >= 0 && localY >= 0 && localX + size <= width && localY + size <= height && graph.directions[localX][localY] == 0 && canStep(map, tileX, tileY, dx, dy, size)) {
					// For example, a north-east step (dx 1, dy 1) stores 8 | 4 = 12.
					graph.directions[localX][localY] = (dx < 0 ? 2 : dx > 0 ? 8 : 0) | (dy < 0 ? 1 : dy > 0 ? 4 : 0);
					graph.distances[localX][localY] = cost;
					queueX[tail] = tileX + dx;
					queueY[tail] = tileY + dy;
					tail = tail + 1 & queueX.length - 1;
				}
			}
		}

		return false;
	}

	/**
	 * Whether an entity of size by size tiles with its south-west tile at (x, y) may step by (dx,
	 * dy): no wall on the sides it crosses and no object or blocked floor on the tiles it enters. A
	 * diagonal step needs both of its straight steps, from either corner.
	 */
	static boolean canStep(RegionMap map, int x, int y, int dx, int dy, int size) {
		if (dx != 0 && dy != 0) {
			// The straight steps are tested from the start and from both side tiles, so a diagonal
			// never cuts a blocked corner.
			return canStep(map, x, y, dx, 0, size) && canStep(map, x, y, 0, dy, size) && canStep(map, x + dx, y, 0, dy, size) && canStep(map, x, y + dy, dx, 0, size);
		}

		for (int i = 0; i < size; ++i) {
			// This covers the size tiles on the leading edge. For example, size 2 stepping east
			// tests (x+1, y) and (x+1, y+1) into x+2.
			int fromX = dx == 0 ? x + i : dx < 0 ? x : x + size - 1;
			int fromY = dy == 0 ? y + i : dy < 0 ? y : y + size - 1;
			int toX = fromX + dx;
			int toY = fromY + dy;
			int wall = dx < 0 ? RegionMap.WALL_WEST : dx > 0 ? RegionMap.WALL_EAST : dy < 0 ? RegionMap.WALL_SOUTH : RegionMap.WALL_NORTH;
			// Leaving the map counts as blocked. The wall bit is read on the tile left; the object
			// and floor bits are read on the tile entered.
			if (toX < 0 || toY < 0 || toX >= map.width || toY >= map.height || (map.flags[fromX][fromY] & wall) != 0 || (map.flags[toX][toY] & (RegionMap.OBJECT | RegionMap.FLOOR)) != 0) {
				return false;
			}
		}

		return true;
	}
}
