package osrs;

public final class SubMenuInserter {
	// Adds an entry to the sub-menu of the entry at entryIndex.
	static void insertSubMenuItem(int entryIndex, String option, String target, int action, int id, int param0, int param1, int itemId) {
		throw new UnsupportedOperationException("menus: sub-menus");
	}
}
