package osrs;

// Script ops 7200-7499.
public final class ArrayOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 7200-7499");
	}
}
