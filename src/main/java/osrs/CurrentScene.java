package osrs;

// A clan-settings change of type 14; its static holds the world view whose map was last loaded.
final class CurrentScene extends BaseHandler {
	static NpcDefinition scene;
	/**
	 * Kept from construction.
	 */
	private ScriptInstructions owner;

	// The account types that player updates name by id. The client's files do not list them:
	// these are the ones that the server stand-in sends (0 a player, 1 a moderator, 2 an
	// administrator, whose chat cannot be ignored).
	static final IconType[] ACCOUNT_TYPES = {new IconType(0, -1, false, true), new IconType(1, 0, true, true), new IconType(2, 1, true, false)};

	// Every account type.
	static IconType[] getAll() {
		// Returns the shared array itself, so a caller's writes change it for everyone.
		return ACCOUNT_TYPES;
	}

	CurrentScene(ScriptInstructions owner) {
		this.owner = owner;
	}

	// No writer or reader pins what a change of type 14 carries or does: it reads no bytes and
	// leaves the settings as they are.
	@Override
	final void applyTo(IndexedArrays settings) {
	}

	@Override
	final void readPayload(Buffer buffer) {
	}
}
