package osrs;

// Saved camera position or orientation component.
public final class PositionY {
	/**
	 * Static and shared; a read before any save sees 0.
	 */
	static int value;
}
