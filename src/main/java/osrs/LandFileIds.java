package osrs;

/**
 * Every opcode gets the same result, 2, whatever its value.
 */
final class LandFileIds {
	// Script ops 8000 to 8099.
	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
