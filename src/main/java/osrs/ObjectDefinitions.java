package osrs;

// Lookups of world views by player index, and angle helpers.
public final class ObjectDefinitions {
	// The world view whose player slot index is in use; the top-level view when none is.
	static NpcDefinition forIndex(int index, WorldViewList views) {
		for (NpcDefinition view : (Iterable<NpcDefinition>) views) {
			// Player slots are found through models, and npc slots through slots.
			if (view.models[index] != null) {
				return view;
			}
		}

		return GameShell.topLevelWorldView;
	}

	// The signed turn from one angle to another on the 2048-step circle, -1024 to 1023.
	static int angleDifference(int from, int to) {
		// The mask wraps negatives. From 2000 to 10 gives 58, and from 10 to 2000 gives 1990,
		// which becomes -58.
		int difference = to - from & 2047;
		return difference > 1023 ? difference - 2048 : difference;
	}

	// The loc of a layer on a tile, or null.
	static SceneLoc findLoc(NpcDefinition view, int plane, int x, int y, int layer) {
		return view.locs[plane][x][y][layer];
	}
}
