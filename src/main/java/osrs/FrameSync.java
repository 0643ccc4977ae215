package osrs;

// Waits for the renderer between the steps of a scene draw. The software stand-in draws at once,
// so there is nothing to wait for.
public final class FrameSync {
	static void sync() {
	}
}
