package osrs;

// Waits for the renderer between the steps of a scene draw.
public final class FrameSync {
	static void sync() {
		throw new UnsupportedOperationException("3D scene: frame sync");
	}
}
