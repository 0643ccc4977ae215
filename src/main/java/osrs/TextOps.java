package osrs;

// Script ops 7700-7999.
public final class TextOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 7700-7999");
	}
}
