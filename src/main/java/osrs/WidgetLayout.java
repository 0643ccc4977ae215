package osrs;

// Lays out the children of a layer widget inside it.
public final class WidgetLayout {
	static void layoutChildren(Widget[] widgets, Widget layer, boolean resized) {
		throw new UnsupportedOperationException("interfaces: lay out a layer's children and sub-interfaces");
	}
}
