package osrs;

// A chat message: its id, cycle, sender, prefix, text and chat type. The second queue links it to the
// messages before and after it.
public class ChatEntry extends CacheableNode {
	int messageId;
	int messageCycle;
	String name;
	String prefix;
	String messageText;
	int type;

	ChatEntry() {
	}

	// Sent by a friend.
	final boolean isFromFriend() {
		// Both checks use LoginTypes.current as it is at call time.
		return SocialState.friendSystem.isFriend(new ReflectionRef(this.name, LoginTypes.current), false);
	}

	// Sent by an ignored player.
	final boolean isFromIgnored() {
		return SocialState.friendSystem.isIgnored(new ReflectionRef(this.name, LoginTypes.current));
	}
}
