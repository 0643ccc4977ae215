package osrs;

// Places a player into the scene of its world view for the frame.
public final class PlayerPlacer {
	// others: a player other than the local one; both are placed alike.
	static void place(NpcDefinition view, int index, boolean others) {
		ActorModel player = view.models[index];
		if (player != null && player.isActive()) {
			// The height is read at the player's own plane, not the view's.
			int z = GameCanvas.getTileHeight(view, player.x, player.y, player.plane);
			// x >> 7 gives the tile, so 640 is tile 5. Tag type 0 is used here; npcs use 1.
			view.scene.addEntity(player.plane, player.x, player.y, z, 60, player, player.orientation, SceneGraph.tag(player.x >> 7, player.y >> 7, 0, index, view), false);
		}
	}
}
