package osrs;

// Holds the friends chat the local player is in, or null.
public final class ClanChat {
	static FriendsChatList current;
}
