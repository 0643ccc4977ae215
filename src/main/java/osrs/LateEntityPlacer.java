package osrs;

// Places the entities drawn after the npcs.
public final class LateEntityPlacer {
	static void place(NpcDefinition view) {
		throw new UnsupportedOperationException("3D scene: entity placement");
	}
}
