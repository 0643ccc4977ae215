package osrs;

// Adds right-click menu entries.
public final class MenuBuilder {
	static void addEntry(String option, String target, int type, int id, int param0, int param1, int itemId, boolean forceLeftClick, int param2) {
		throw new UnsupportedOperationException("scene: menu entries for scene entities");
	}
}
