package osrs;

/**
 * Which page of the login screen shows.
 */
public final class LoginScreen {
	// The page where the account's PIN is typed.
	static final int PIN_STEP = 2;

	/**
	 * Any value is stored without a check, and only PIN_STEP is named here.
	 */
	public static int step;

	public static void setStep(int step) {
		LoginScreen.step = step;
	}
}
