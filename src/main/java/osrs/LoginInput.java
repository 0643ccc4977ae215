package osrs;

// Text typed on the login screen's PIN step.
public final class LoginInput {
	/**
	 * It starts empty rather than null, and LoginUi.reset empties it again.
	 */
	static String pinText = "";
}
