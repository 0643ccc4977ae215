package osrs;

// Clears the entities placed in a scene for the last frame.
public final class SceneReset {
	static void reset(NpcDefinition view) {
		view.scene.clearEntities();
		for (int i = 0; i < view.entityCount; ++i) {
			// entityIndices maps i to a slot in entities. Empty slots are skipped.
			MovingEntity entity = view.entities[view.entityIndices[i]];
			if (entity != null) {
				entity.worldView.scene.clearEntities();
			}
		}
	}
}
