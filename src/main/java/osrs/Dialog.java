package osrs;

// Finds a chat message by id.
public final class Dialog {
	static ChatEntry find(int id) {
		// Throws ClassCastException if the node under id is not a ChatEntry.
		return (ChatEntry)NodeKinds.MESSAGES_BY_ID.get(id);
	}
}
