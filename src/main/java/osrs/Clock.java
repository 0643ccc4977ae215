package osrs;

/**
 * Milliseconds of the system clock that never run backwards: a backward step of the system
 * clock is added to an offset.
 */
public final class Clock {
	private static long last = 0L;
	private static long offset = 0L;

	public static final synchronized long millis() {
		long now = System.currentTimeMillis();
		if (now < last) {
			// If the clock steps back from 1000 to 400, 600 is added, so the result stays at 1000.
			offset += last - now;
		}
		last = now;
		return now + offset;
	}

	// Called after the content-component registry is rebuilt and sorted: the shared content flags
	// start again.
	static void markContentDirty() {
		CrmComponentState.markDirty();
	}
}
