package osrs;

/**
 * Character class test used by TextEditor's digit filter.
 */
public final class NumericChars {
	// ASCII digits only.
	public static boolean isNumeric(char c) {
		// Digits of other scripts, such as Arabic-Indic digits, are rejected.
		return c >= '0' && c <= '9';
	}
}
