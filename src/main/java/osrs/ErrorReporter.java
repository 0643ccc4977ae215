package osrs;

/**
 * Reports an error that the client recovers from, with an optional note, on standard error.
 */
public final class ErrorReporter {
	/**
	 * Either argument may be null and is then skipped. With both null, nothing is printed.
	 */
	public static void report(String note, Throwable error) {
		if (note != null) {
			System.err.println(note);
		}
		if (error != null) {
			error.printStackTrace();
		}
	}
}
