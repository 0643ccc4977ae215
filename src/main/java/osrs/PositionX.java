package osrs;

// Saved camera position or orientation component.
public final class PositionX {
	/**
	 * Static and shared; a read before any save sees 0.
	 */
	static int value;
}
