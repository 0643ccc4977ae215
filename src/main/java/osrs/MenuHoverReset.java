package osrs;

// Clears the picking position when the mouse is outside the viewport.
public final class MenuHoverReset {
	static void reset() {
		throw new UnsupportedOperationException("3D scene: tile picking");
	}
}
