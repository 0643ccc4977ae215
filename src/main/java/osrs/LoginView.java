package osrs;

/**
 * The login screen field that has the focus: the password once a remembered username fills
 * the username field, else the username.
 */
public final class LoginView {
	public static int focusedField;

	public static void refresh() {
		// A null or empty username keeps the focus on the username field (0) instead of the
		// password (1).
		if (client.usernameRemembered && LoginFields.username != null && LoginFields.username.length() > 0) {
			focusedField = 1;
		} else {
			focusedField = 0;
		}
	}
}
