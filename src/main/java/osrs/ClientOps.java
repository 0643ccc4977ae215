package osrs;

// Script ops 7000-7099.
public final class ClientOps {
	/**
	 * Takes no opcode, so every op in the range gets the same result.
	 */
	static int dispatch() {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
