package osrs;

// Places the entities drawn before the players (projectiles, graphics objects).
public final class EarlyEntityPlacer {
	static void place(NpcDefinition view) {
		throw new UnsupportedOperationException("3D scene: entity placement");
	}
}
