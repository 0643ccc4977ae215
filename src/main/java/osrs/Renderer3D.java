package osrs;

// Entry points of the 3D renderer used while drawing the scene. The renderer is the software
// stand-in (see Rasterizer3D), which draws straight into the pixel buffer.
public final class Renderer3D {
	// Nothing to prepare: Rasterizer3D takes the 2D clip as its viewport.
	static void prepareViewport() {
	}

	static int getMode() {
		// Read from the shared rasterizer context on every call.
		return Rasterizer3D.context.mode;
	}

	// The stand-in has no settings of its own.
	static void applySettings(Object settings) {
	}

	// The triangles are already in the pixel buffer, so there is nothing to present.
	static void present(boolean flush) {
	}
}
