package osrs;

// The PIN entered for the login being made.
public final class LoginSession {
	/**
	 * This is sent in the login block only while client.loginStep is set.
	 */
	static int pin;
}
