package osrs;

public final class MenuCallback {
	// Marks a widget's root for redraw: the interfaces are laid out again next cycle.
	static void invalidate(Widget widget) {
		// The widget is not looked at; any call marks every interface dirty.
		Interfaces.dirty = true;
	}
}
