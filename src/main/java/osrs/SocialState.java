package osrs;

// Holds the local player's friend and ignore lists.
public final class SocialState {
	/**
	 * This is static, so the client holds one friend and ignore list pair.
	 */
	static FriendSystem friendSystem;
}
