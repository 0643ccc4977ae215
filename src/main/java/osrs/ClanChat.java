package osrs;

// Holds the friends chat the local player is in, or null, and the clan settings that the server
// sent last for each clan channel slot (client.clanChannels).
public final class ClanChat {
	static FriendsChatList current;
	/**
	 * There are three slots, indexed like client.clanChannels.
	 */
	static IndexedArrays[] settings = new IndexedArrays[3];
}
