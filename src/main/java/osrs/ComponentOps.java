package osrs;

// Script ops 2800-2899.
public final class ComponentOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 2800-2899");
	}
}
