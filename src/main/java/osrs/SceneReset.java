package osrs;

// Clears the entities placed in a scene for the last frame.
public final class SceneReset {
	static void reset(NpcDefinition view) {
		throw new UnsupportedOperationException("3D scene: entity list");
	}
}
