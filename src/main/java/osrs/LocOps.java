package osrs;

// Script ops 5700-6299.
public final class LocOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 5700-6299");
	}
}
