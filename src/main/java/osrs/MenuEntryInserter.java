package osrs;

public final class MenuEntryInserter {
	// Appends an entry to the menu unless it is full; returns its row, or -1.
	static int insertMenuItem(String option, String target, int action, int id, int param0, int param1, int itemId) {
		Menu menu = client.field685;
		if (menu.count >= 500) {
			return -1;
		}
		int index = menu.count;
		menu.options[index] = option;
		menu.targets[index] = target;
		menu.actions[index] = action;
		menu.identifiers[index] = id;
		menu.params0[index] = param0;
		menu.params1[index] = param1;
		menu.extras[index] = itemId;
		menu.flags[index] = false;
		menu.childIndices[index] = -1;
		menu.attachments[index] = null;
		++menu.count;
		return index;
	}
}
