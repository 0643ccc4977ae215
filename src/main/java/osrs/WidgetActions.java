package osrs;

// Script ops 1709 and 2709.
public final class WidgetActions {
	static int handleWidget(Widget widget) {
		throw new UnsupportedOperationException("script interpreter: ops 1709 and 2709");
	}
}
