package osrs;

// The message box drawn over the viewport while map data is loading.
public final class LoadingMessage {
	static void draw(String text) {
		throw new UnsupportedOperationException("3D scene: in-game loading message");
	}
}
