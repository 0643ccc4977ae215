package osrs;

// A clan-settings change of type 14.
final class CurrentScene extends BaseHandler {
	private ScriptInstructions owner;

	// Every account type; the client's files do not list them.
	static IconType[] getAll() {
		throw new UnsupportedOperationException("game protocol: account types of player updates");
	}

	CurrentScene(ScriptInstructions owner) {
		this.owner = owner;
	}

	@Override
	final void removeEntry(IndexedArrays settings) {
		throw new UnsupportedOperationException("game protocol: clan settings change type 14");
	}

	@Override
	final void readIndex(Buffer buffer) {
		throw new UnsupportedOperationException("game protocol: clan settings change type 14");
	}
}
