package osrs;

// Script ops 1200-1299 and 2200-2299.
public final class ObjectOps {
	/**
	 * Neither argument is read, so every op of both ranges gives 2.
	 */
	static int dispatch(int opcode, boolean active) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
