package osrs;

// Holds the login type that names typed by the player are cleaned under.
public final class LoginTypes {
	/**
	 * Each new FriendSystem made at login is given this type.
	 */
	static Network current;
}
