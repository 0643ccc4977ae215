package osrs;

// Filters public chat text before it is shown.
public final class ChatFilter {
	static String apply(String text) {
		throw new UnsupportedOperationException("game protocol: chat text filter");
	}
}
