package osrs;

// Lays out the children of a layer widget inside it.
public final class WidgetLayout {
	// The layer's components in its group, its dynamic children and the group opened inside it.
	static void layoutChildren(Widget[] widgets, Widget layer, boolean resized) {
		// The height is read once and given to every pass below.
		int height = layer.getHeight();
		GameLoader.updateWidgets(widgets, layer.id, layer.width, height, resized);
		if (layer.children != null) {
			GameLoader.updateWidgets(layer.children, layer.id, layer.width, height, resized);
		}

		PendingEvent sub = (PendingEvent) client.subInterfaces.get(layer.id);
		if (sub != null && Interfaces.components(sub.groupId) != null) {
			// The nested group's root components get parent -1. This pass runs only when that
			// group's components are loaded.
			GameLoader.updateWidgets(Interfaces.components(sub.groupId), -1, layer.width, height, resized);
		}
	}
}
