package osrs;

// Script ops 3800-3899.
public final class GroupOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 3800-3899");
	}
}
