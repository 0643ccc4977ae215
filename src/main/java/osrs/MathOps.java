package osrs;

// Script ops 1800-1899.
public final class MathOps {
	static int dispatch(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 1800-1899");
	}
}
