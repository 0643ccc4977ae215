package osrs;

// Places the entities drawn last: the loc models that players take on between their start and
// end cycles, over the loc's position; one whose end cycle has passed is dropped.
public final class FinalEntityPlacer {
	static void place(NpcDefinition view) {
		for (int i = -1; i < client.field722.count; ++i) {
			int index = i < 0 ? client.field648 : client.field722.indices[i];
			ActorModel player = view.models[index];
			if (player == null || player.model == null || i >= 0 && index == client.field648) {
				continue;
			}

			if (client.field500 >= player.endCycle) {
				player.model = null;
			} else if (client.field500 >= player.startCycle) {
				view.scene.addEntity(player.plane, player.sceneX, player.sceneY, player.height, 60, player.model, 0, SceneGraph.tag(player.sceneX >> 7, player.sceneY >> 7, 0, index, view), false);
			}
		}
	}
}
