package osrs;

// Holds the friends chat the local player is in, or null, and the clan channel and clan settings
// that the server sent last (null when there are none).
public final class ClanChat {
	static FriendsChatList current;
	static ClanChannelImpl channel;
	static IndexedArrays settings;
}
