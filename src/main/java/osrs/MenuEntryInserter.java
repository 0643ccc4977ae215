package osrs;

public final class MenuEntryInserter {
	// Appends an entry to the menu unless it is full; returns its row, or -1.
	static int insertMenuItem(String option, String target, int action, int id, int param0, int param1, int itemId) {
		// Always the right-click menu; its add keeps the 500 entry cap.
		return client.rightClickMenu.add(option, target, action, id, param0, param1, itemId);
	}
}
