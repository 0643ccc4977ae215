package osrs;

public final class ChatDispatch {
	// Selects a spell widget (and the item it was used with) as the pending target action.
	static void dispatch(int widgetId, int childIndex, int targetMask, int itemId) {
		// The widget is invalidated only after every selection field is set.
		Widget widget = ClanChannelImpl.widgetDefinitions.getSubEntry(widgetId, childIndex);
		client.selectedSpellItemId = itemId;
		client.spellSelected = true;
		ClickFlags.targetWidgetId = widgetId;
		client.selectedSpellChildIndex = childIndex;
		SelectedSpell.targetMask = targetMask;
		MenuCallback.invalidate(widget);
	}
}
