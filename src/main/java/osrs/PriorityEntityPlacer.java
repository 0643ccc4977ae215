package osrs;

// Places the npcs of a world view, those with draw priority first.
public final class PriorityEntityPlacer {
	static void place(NpcDefinition view, boolean priority) {
		throw new UnsupportedOperationException("3D scene: npc placement");
	}
}
