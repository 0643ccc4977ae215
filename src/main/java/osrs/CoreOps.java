package osrs;

// Script ops 100-999 and 1500-1599.
public final class CoreOps {
	static int dispatch(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 100-999");
	}

	static int dispatchAlt(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 1500-1599");
	}
}
