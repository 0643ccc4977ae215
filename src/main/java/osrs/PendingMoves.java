package osrs;

// Number of queued movement requests.
public final class PendingMoves {
	/**
	 * A static counter shared by all callers, starting at 0.
	 */
	static int count;
}
