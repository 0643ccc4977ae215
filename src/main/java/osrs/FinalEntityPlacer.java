package osrs;

// Places the entities drawn last.
public final class FinalEntityPlacer {
	static void place(NpcDefinition view) {
		throw new UnsupportedOperationException("3D scene: entity placement");
	}
}
