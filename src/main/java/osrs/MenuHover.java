package osrs;

// Mouse position inside the viewport, for picking.
public final class MenuHover {
	/**
	 * The position is relative to the viewport; MenuHoverReset uses (-1, -1) for outside.
	 */
	static void setPosition(int x, int y) {
		Picking.mouseX = x;
		Picking.mouseY = y;
		// the ray is built again for the new position
		Picking.ready = false;
	}
}
