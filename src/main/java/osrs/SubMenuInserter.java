package osrs;

public final class SubMenuInserter {
	// Adds an entry to the sub-menu of the entry at entryIndex (none when that is -1); the sub-menu
	// is shown beside its entry while the open menu has the mouse on it.
	static void insertSubMenuItem(int entryIndex, String option, String target, int action, int id, int param0, int param1, int itemId) {
		if (entryIndex == -1) {
			return;
		}

		Menu menu = client.field685.subMenus[entryIndex];
		if (menu == null) {
			menu = client.field685.subMenus[entryIndex] = new Menu();
		}

		if (menu.count < 500) {
			int index = menu.count++;
			menu.options[index] = option;
			menu.targets[index] = target;
			menu.actions[index] = action;
			menu.identifiers[index] = id;
			menu.params0[index] = param0;
			menu.params1[index] = param1;
			menu.extras[index] = itemId;
			menu.childIndices[index] = -1;
		}
	}
}
