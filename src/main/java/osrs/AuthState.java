package osrs;

/**
 * The stage of the login authenticator exchange.
 */
public final class AuthState {
	public static int stage;
}
