package osrs;

// Availability of maya animation files.
public final class MayaIndex {
	// 0 once the animation file of the key (group << 16 | file) is available, 1 before.
	static int missingParts(int key) {
		// The high 16 bits are the group and the low 16 the file: key 196613 is group 3, file 5.
		return IndexChecker.isFileLoaded(SpriteIdConfig.animations, key >> 16 & 65535, key & 65535) ? 0 : 1;
	}

	/**
	 * Both arguments are ignored; every opcode of the range returns 2.
	 */
	static int dispatch(int opcode, boolean active) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
