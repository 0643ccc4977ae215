package osrs;

public final class SimpleMenuInserter {
	// Appends an entry without an item id.
	static void addMenuItem(String option, String target, int action, int id, int param0, int param1) {
		MenuEntryInserter.insertMenuItem(option, target, action, id, param0, param1, -1);
	}
}
