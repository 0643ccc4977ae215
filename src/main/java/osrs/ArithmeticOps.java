package osrs;

// Script ops 7500-7599.
public final class ArithmeticOps {
	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
