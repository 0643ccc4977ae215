package osrs;

// Script ops 3300-3399.
public final class EngineOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 3300-3399");
	}
}
