package osrs;

// Saved camera position or orientation component.
public final class LastPositionY {
	/**
	 * Starts at zero until a value is saved.
	 */
	static int value;
}
