package osrs;

// Entry points of the 3D renderer used while drawing the scene.
public final class Renderer3D {
	static void prepareViewport() {
		throw new UnsupportedOperationException("3D scene: viewport");
	}

	static int getMode() {
		return Rasterizer3D.context.mode;
	}

	static void applySettings(Object settings) {
		throw new UnsupportedOperationException("3D scene: renderer settings");
	}

	static void present(boolean flush) {
		throw new UnsupportedOperationException("3D scene: frame present");
	}
}
