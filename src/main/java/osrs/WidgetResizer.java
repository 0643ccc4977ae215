package osrs;

// Sets a widget's size from its size mode and the size of its container.
public final class WidgetResizer {
	static void resize(Widget widget, int containerWidth, int containerHeight, boolean resized) {
		throw new UnsupportedOperationException("interfaces: size a widget from its size mode and run its resize script");
	}
}
