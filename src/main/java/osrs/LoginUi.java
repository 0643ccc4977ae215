package osrs;

/**
 * The login screen's state outside its fields.
 */
public final class LoginUi {
	// Back to the first page: the PIN typed and the step after it are dropped, and the message asks
	// for the username and password.
	public static void reset() {
		// Clearing the step stops the next login from sending the PIN.
		LoginInput.pinText = "";
		client.loginStep = null;
		LoginMessages.setMessage("", "Enter your username and password.", "");
	}
}
