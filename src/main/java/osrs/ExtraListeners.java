package osrs;

// A widget's script listeners for ops 1436 to 1439, held apart from the widget's own listeners.
final class ExtraListeners {
	/**
	 * Each array stays null until a listener for that op is set.
	 */
	Object[] listener1436;
	Object[] listener1437;
	Object[] listener1438;
	Object[] listener1439;
}
