package osrs;

final class ListManager {
	static ListManager current;

	// Applies an ignore-list record of type 4 for the named player.
	final void apply(String name, boolean flag) {
		throw new UnsupportedOperationException("game protocol: ignore-list record type 4");
	}
}
