package osrs;

/**
 * The login screen's state outside its fields.
 */
public final class LoginUi {
	public static void reset() {
		throw new UnsupportedOperationException("login protocol: resetting the login screen state");
	}
}
