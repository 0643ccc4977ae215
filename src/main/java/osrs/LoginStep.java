package osrs;

// The step the login takes once the PIN is entered (client.loginStep).
public enum LoginStep {
	/**
	 * The login block sends ordinal + 1, so DEFAULT goes as 1, ALTERNATE as 2, and 0 means no
	 * step. Reordering these constants changes the bytes that are sent.
	 */
	DEFAULT,
	ALTERNATE;
}
