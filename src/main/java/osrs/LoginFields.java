package osrs;

/**
 * The login screen's username and password fields.
 */
public final class LoginFields {
	/**
	 * Both start empty rather than null, because LoginFlow.connect sizes a buffer from their
	 * lengths.
	 */
	public static String username = "";
	public static String password = "";
}
