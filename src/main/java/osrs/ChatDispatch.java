package osrs;

public final class ChatDispatch {
	// Selects a spell widget (and the item it was used with) as the pending target action.
	static void dispatch(int widgetId, int childIndex, int targetMask, int itemId) {
		Widget widget = ClanChannelImpl.cache.getSubEntry(widgetId, childIndex);
		client.field703 = itemId;
		client.field510 = true;
		ClickFlags.targetWidgetId = widgetId;
		client.field702 = childIndex;
		SelectedSpell.targetMask = targetMask;
		MenuCallback.invalidate(widget);
	}
}
