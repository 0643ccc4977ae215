package osrs;

// Script op 3202.
public final class MinimapOps {
	/**
	 * The value is ignored; every call throws.
	 */
	static void apply(int value) {
		// Nothing in the client pins this op down: it ends the running script through the
		// interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		throw new IllegalStateException("unknown opcode");
	}
}
