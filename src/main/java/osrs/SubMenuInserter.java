package osrs;

public final class SubMenuInserter {
	// Adds an entry to the sub-menu of the entry at entryIndex (none when that is -1); the sub-menu
	// is shown beside its entry while the open menu has the mouse on it.
	static void insertSubMenuItem(int entryIndex, String option, String target, int action, int id, int param0, int param1, int itemId) {
		if (entryIndex == -1) {
			return;
		}

		// An entry's sub-menu is made on its first item. entryIndex must lie within subMenus.
		Menu menu = client.rightClickMenu.subMenus[entryIndex];
		if (menu == null) {
			menu = client.rightClickMenu.subMenus[entryIndex] = new Menu();
		}

		menu.add(option, target, action, id, param0, param1, itemId);
	}
}
