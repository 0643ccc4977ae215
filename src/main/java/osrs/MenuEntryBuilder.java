package osrs;

public final class MenuEntryBuilder {
	// Appends an entry that carries the component's extra argument.
	static int insertMenuItem(String option, String target, int action, int id, int param0, int param1, int itemId, int extraArg, int childIndex) {
		throw new UnsupportedOperationException("menus: entries with an extra argument");
	}
}
