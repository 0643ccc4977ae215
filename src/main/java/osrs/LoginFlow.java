package osrs;

// Moves the login on after the server's first response.
public final class LoginFlow {
	static void advance() {
		throw new UnsupportedOperationException("login protocol: next step after login response 1");
	}
}
