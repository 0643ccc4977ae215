package osrs;

// Script ops 4100-4199, and the level of device option 5.
public final class AudioOps {
	// 0 to 100.
	static int level;

	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}

	static void setLevel(int value) {
		level = value;
	}
}
