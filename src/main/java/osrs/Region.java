package osrs;

final class Region {
	// Loads the map regions around the given chunk after a region rebuild packet: the top-level
	// view takes its new base (the 13 by 13 chunks centred on that chunk), the actors in view move
	// with it (a forced load, normal false, leaves them for the server to place again), and the
	// scene is built once the map squares are in (game state 25 until then, then 30).
	static void load(int chunkX, int chunkY, boolean normal) {
		NpcDefinition view = GameShell.topLevelWorldView;
		// The base is six chunks back from the given one: chunk (50, 60) gives base (352, 432).
		int baseX = (chunkX - 6) * 8;
		int baseY = (chunkY - 6) * 8;
		// Deltas must be taken before the old base is overwritten.
		int dx = baseX - view.baseX;
		int dy = baseY - view.baseY;
		view.baseX = baseX;
		view.baseY = baseY;
		if (normal) {
			for (int i = 0; i < view.models.length; ++i) {
				if (view.models[i] != null) {
					shift(view.models[i], dx, dy);
				}
			}

			for (int i = 0; i < view.count; ++i) {
				if (view.slots[view.indices[i]] != null) {
					shift(view.slots[view.indices[i]], dx, dy);
				}
			}
		}

		CacheLoader.currentWorldView = view;
		GameState.set(25);
		SceneBuilder.build(view);
	}

	// Moves an actor's position and path by the change of the view's base.
	static void shift(Npc actor, int dx, int dy) {
		for (int i = 0; i < actor.pathX.length; ++i) {
			actor.pathX[i] -= dx;
			actor.pathY[i] -= dy;
		}

		// Tile deltas become fine units at 128 a tile: dx 8 moves x by 1024.
		actor.x -= dx * 128;
		actor.y -= dy * 128;
	}
}
