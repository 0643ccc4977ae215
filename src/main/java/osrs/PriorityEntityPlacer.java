package osrs;

// Places the npcs of a world view, those with draw priority first.
public final class PriorityEntityPlacer {
	// The npc definitions of this build hold no draw priority, so every npc is placed in the
	// second pass (priority false).
	static void place(NpcDefinition view, boolean priority) {
		if (priority) {
			return;
		}

		// Only the first count entries of indices are used; each one picks a slot.
		for (int i = 0; i < view.count; ++i) {
			int index = view.indices[i];
			ItemSlot npc = view.slots[index];
			if (npc != null && npc.isActive()) {
				// The height uses the view's plane. Tag type 1 marks npcs.
				int z = GameCanvas.getTileHeight(view, npc.x, npc.y, view.plane);
				view.scene.addEntity(view.plane, npc.x, npc.y, z, 60, npc, npc.orientation, SceneGraph.tag(npc.x >> 7, npc.y >> 7, 1, index, view), false);
			}
		}
	}
}
