package osrs;

// Script op 3222.
public final class DeviceOps {
	/**
	 * Throws for any arguments; none of the four values is read.
	 */
	static void apply(int first, int second, int third, int fourth) {
		// Nothing in the client pins this op down: it ends the running script through the
		// interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		throw new IllegalStateException("unknown opcode");
	}
}
