package osrs;

// Small helpers used while loading and in text.
public final class ClientUtil {
	// The tag that starts text in the given 0xRRGGBB colour.
	static String colorTag(int color) {
		// No zero padding: 0x00FF00 gives "<col=ff00>".
		return "<col=" + Integer.toHexString(color) + ">";
	}

	// Makes the top-level world view, 104 by 104 tiles on four planes, and adds it to the views.
	static NpcDefinition createTopLevelView(WorldViewList views, int windowMode) {
		NpcDefinition view = new NpcDefinition();
		view.sizeX = 104;
		view.sizeY = 104;
		view.tileFlags = new byte[4][104][104];
		// 105 each way, one more than the tiles, so each tile's far corners have heights.
		view.heights = new int[4][105][105];
		views.values.add(view);
		return view;
	}
}
