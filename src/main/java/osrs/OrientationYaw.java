package osrs;

// Saved camera position or orientation component.
public final class OrientationYaw {
	/**
	 * Static, so a single value is shared across the whole client.
	 */
	static int value;
}
