package osrs;

// Applies device option 4 after the script ops change it.
public final class ReloadOps {
	static void refresh() {
		throw new UnsupportedOperationException("script interpreter: applying device option 4");
	}
}
