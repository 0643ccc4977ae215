package osrs;

// Script ops 7500-7599.
public final class ArithmeticOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 7500-7599");
	}
}
