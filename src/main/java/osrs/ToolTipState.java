package osrs;

public final class ToolTipState {
	// Closes the open modal interfaces.
	static void reset() {
		throw new UnsupportedOperationException("game protocol: close interfaces");
	}
}
