package osrs;

// Filters public chat text before it is shown.
public final class ChatFilter {
	// Drops the control characters, which the fonts cannot draw.
	static String apply(String text) {
		StringBuilder shown = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ++i) {
			// Characters below space are dropped, including tab and newline; 127 and above are
			// kept. For example, "a\tb" becomes "ab".
			if (text.charAt(i) >= ' ') {
				shown.append(text.charAt(i));
			}
		}

		return shown.toString();
	}
}
