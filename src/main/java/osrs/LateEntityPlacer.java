package osrs;

// Places the entities drawn after the npcs: the graphics objects. Their models and lengths come
// from the spot animation definitions, which this build does not hold, so one is dropped once its
// start cycle has come.
public final class LateEntityPlacer {
	static void place(NpcDefinition view) {
		for (Node node = view.graphicsObjects.first(); node != null; node = NodeDeque.next(view.graphicsObjects)) {
			if (client.field500 >= ((GraphicsObject)node).startCycle) {
				Node.unlink(node);
			}
		}
	}
}
