package osrs;

// Holder of script op 5020, which takes one string from the script.
public final class Sprite {
	/**
	 * This always throws, so a caller never returns normally from it.
	 */
	static void setName(String name) {
		// Nothing in the client pins this op down: it ends the running script through the
		// interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		throw new IllegalStateException("unknown opcode");
	}
}
