package osrs;

public final class ScriptTypes {
	// Event types 10 to 17 carry a target as their first argument instead of a script id.
	static boolean needsTarget(int type) {
		// Same as 10 <= type <= 17.
		return type == 10 || type == 11 || type == 12 || type == 13 || type == 14 || type == 15 || type == 16 || type == 17;
	}
}
