package osrs;

public final class MenuCallback {
	// Marks a widget's root for redraw.
	static void invalidate(Widget widget) {
		throw new UnsupportedOperationException("interface drawing: invalidate widget");
	}
}
