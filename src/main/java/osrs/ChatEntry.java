package osrs;

// A chat message: its id, cycle, sender, prefix, text and chat type. The second queue links it to the
// messages before and after it.
public class ChatEntry extends CacheableNode {
	int rank;
	int flags;
	String name;
	String prefix;
	String suffix;
	int type;

	ChatEntry() {
	}

	// Sent by a friend.
	final boolean isOwner() {
		return SocialState.friendSystem.isFriend(new ReflectionRef(this.name, LoginTypes.current), false);
	}

	// Sent by an ignored player.
	final boolean isModerator() {
		return SocialState.friendSystem.isIgnored(new ReflectionRef(this.name, LoginTypes.current));
	}
}
