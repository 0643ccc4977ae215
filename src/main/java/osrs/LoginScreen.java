package osrs;

/**
 * Which page of the login screen shows.
 */
public final class LoginScreen {
	public static int step;

	public static void setStep(int step) {
		LoginScreen.step = step;
	}
}
