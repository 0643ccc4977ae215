/*
 * Parses integers from text in radixes 2 to 36, with one optional leading sign.
 */
package osrs;

public final class Hashing {
	// Parses a signed integer in the given radix; throws NumberFormatException on anything else.
	static int parseRadixInt(CharSequence sequence, int radix) {
		if (radix < 2 || radix > 36) {
			throw new IllegalArgumentException("" + radix);
		}
		boolean negative = false;
		boolean digits = false;
		int result = 0;
		int length = sequence.length();
		for (int i = 0; i < length; ++i) {
			char c = sequence.charAt(i);
			if (i == 0) {
				if (c == '-') {
					negative = true;
					continue;
				}
				if (c == '+') {
					continue;
				}
			}
			int digit;
			if (c >= '0' && c <= '9') {
				digit = c - '0';
			} else if (c >= 'A' && c <= 'Z') {
				digit = c - 'A' + 10;
			} else if (c >= 'a' && c <= 'z') {
				digit = c - 'a' + 10;
			} else {
				throw new NumberFormatException();
			}
			if (digit >= radix) {
				throw new NumberFormatException();
			}
			// Negative digits build the value downward, so Integer.MIN_VALUE parses without
			// overflowing: "-80000000" in radix 16 gives -8, then -128, and so on, ending at
			// -2147483648.
			if (negative) {
				digit = -digit;
			}
			int next = result * radix + digit;
			// When the multiply wraps, dividing back no longer gives the previous result.
			if (next / radix != result) {
				throw new NumberFormatException();
			}
			result = next;
			digits = true;
		}
		// An empty string or a lone sign is rejected.
		if (!digits) {
			throw new NumberFormatException();
		}
		return result;
	}
}
