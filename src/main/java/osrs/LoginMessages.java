package osrs;

// The three lines of text the login screen shows about the login.
public final class LoginMessages {
	static String line1 = "";
	static String line2 = "";
	static String line3 = "";

	/**
	 * Each call replaces all three lines, so pass "" to blank one.
	 */
	static void setMessage(String line1, String line2, String line3) {
		LoginMessages.line1 = line1;
		LoginMessages.line2 = line2;
		LoginMessages.line3 = line3;
	}
}
