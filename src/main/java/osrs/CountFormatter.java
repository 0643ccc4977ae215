package osrs;

/**
 * Short stack counts for item icons.
 */
public final class CountFormatter {
	// Counts from 100,000 are given in thousands (K) and from 10,000,000 in millions (M).
	static String format(int count) {
		if (count < 100000) {
			return "" + count;
		} else {
			// Truncates: 150,999 gives 150K and 12,500,000 gives 12M.
			return count < 10000000 ? count / 1000 + "K" : count / 1000000 + "M";
		}
	}
}
