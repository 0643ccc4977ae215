package osrs;

// Number of recent events.
public final class RecentEvents {
	/**
	 * A static int, so it reads 0 until something assigns it.
	 */
	static int count;
}
