package osrs;

// Script ops 1800-1899.
public final class MathOps {
	/**
	 * Both arguments are ignored; every opcode of the range returns 2.
	 */
	static int dispatch(int opcode, boolean active) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
