package osrs;

// Script ops 1200-1299 and 2200-2299.
public final class ObjectOps {
	static int dispatch(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 1200-1299 and 2200-2299");
	}
}
