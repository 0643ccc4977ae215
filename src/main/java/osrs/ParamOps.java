package osrs;

// Script ops 1000-1099 and 2000-2099.
public final class ParamOps {
	static int dispatch(int opcode, boolean active) {
		throw new UnsupportedOperationException("script interpreter: opcodes 1000-1099 and 2000-2099");
	}
}
