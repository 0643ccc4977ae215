package osrs;

// Places a player into the scene of its world view for the frame.
public final class PlayerPlacer {
	static void place(NpcDefinition view, int index, boolean others) {
		throw new UnsupportedOperationException("3D scene: player placement");
	}
}
