package osrs;

// Script ops 3900-3999.
public final class HashOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 3900-3999");
	}
}
