package osrs;

// Mouse position inside the viewport, for picking.
public final class MenuHover {
	static void setPosition(int x, int y) {
		throw new UnsupportedOperationException("3D scene: tile picking");
	}
}
