package osrs;

// Script ops 1100-1199 and 2100-2199.
public final class StringOps {
	static int dispatch(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 1100-1199 and 2100-2199");
	}
}
