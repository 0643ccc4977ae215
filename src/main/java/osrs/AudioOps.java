package osrs;

// Script ops 4100-4199, and the level of device option 5.
public final class AudioOps {
	// 0 to 100.
	static int level;

	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 4100-4199");
	}

	static void setLevel(int value) {
		level = value;
	}
}
