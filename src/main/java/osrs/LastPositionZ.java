package osrs;

// Saved camera position or orientation component.
public final class LastPositionZ {
	/**
	 * Starts at zero until a value is saved.
	 */
	static int value;
}
