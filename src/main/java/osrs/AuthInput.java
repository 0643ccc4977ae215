package osrs;

/**
 * The authenticator code typed on the login screen.
 */
public final class AuthInput {
	public static String text;
}
