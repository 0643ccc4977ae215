package osrs;

final class SceneBuilder {
	// Builds the scene of a world view from its loaded map regions.
	static void build(NpcDefinition view) {
		throw new UnsupportedOperationException("3D scene: build a world view");
	}
}
