package osrs;

// Applies device option 4 after the script ops change it.
public final class ReloadOps {
	// The level stays in the settings (ValueType.lookup.level), where ops 3210 and 3214 read it
	// back; nothing else in the client uses it, so there is nothing further to apply.
	static void refresh() {
	}
}
