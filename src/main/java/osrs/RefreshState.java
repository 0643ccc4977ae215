package osrs;

// Set when cached definitions and actor models must be rebuilt.
public final class RefreshState {
	/**
	 * False until something sets it, and static, so shared client-wide.
	 */
	static boolean pending;
}
