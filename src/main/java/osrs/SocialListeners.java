package osrs;

final class SocialListeners {
	// After the ignore list changed: the friends-chat members look their ignore state up again.
	static void onChanged() {
		// With no friends chat joined, there is nothing to refresh.
		if (ClanChat.current != null) {
			FriendsChatList.resetIgnoreStates(ClanChat.current);
		}
	}
}
