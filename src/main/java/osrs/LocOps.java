package osrs;

// Script ops 5700-6299.
public final class LocOps {
	/**
	 * Every opcode gets the same result, 2, whatever its value.
	 */
	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
