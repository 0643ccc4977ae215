package osrs;

// Script ops 3800-3899.
public final class GroupOps {
	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
