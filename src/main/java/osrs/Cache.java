package osrs;

// Holds the private chat mode.
public final class Cache {
	// The private chat mode chosen by the player; null until one is set.
	static LoadPriority privateChatMode;
}
