package osrs;

// Script ops 6800-6899.
public final class CameraOps {
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 6800-6899");
	}
}
