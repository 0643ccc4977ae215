package osrs;

public final class FocusState {
	// Resumes a paused dialogue through its continue button.
	static void focus(int widgetId, int childIndex) {
		throw new UnsupportedOperationException("game protocol: resume pause button");
	}
}
