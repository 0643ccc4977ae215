package osrs;

// Clears the picking position when the mouse is outside the viewport.
public final class MenuHoverReset {
	static void reset() {
		Picking.mouseX = -1;
		Picking.mouseY = -1;
		Picking.ready = false;
		for (NpcDefinition view : client.worldViews) {
			if (view.scene != null) {
				// A hoverX of -1 makes MenuBuilder.build stop after Cancel.
				view.scene.hoverX = -1;
				view.scene.hoverY = -1;
			}
		}
	}
}
