package osrs;

// Script ops 6700-6799.
public final class TimeOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 6700-6799");
	}
}
