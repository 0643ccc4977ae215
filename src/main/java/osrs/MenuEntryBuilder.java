package osrs;

public final class MenuEntryBuilder {
	// Appends an entry that carries the component's extra argument (kept as the entry's attachment)
	// and belongs to the world view childIndex; returns its row, or -1 when the menu is full.
	static int insertMenuItem(String option, String target, int action, int id, int param0, int param1, int itemId, int extraArg, int childIndex) {
		int index = MenuEntryInserter.insertMenuItem(option, target, action, id, param0, param1, itemId);
		if (index != -1) {
			// The int is boxed into the Object column.
			client.rightClickMenu.attachments[index] = extraArg;
			// Set only when a row was added; a full menu leaves everything unchanged.
			client.rightClickMenu.childIndices[index] = childIndex;
		}

		return index;
	}
}
