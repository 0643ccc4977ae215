package osrs;

// Entry keys of the player list.
public final class Players {
	// Keys of the entries listed by index.
	static long[] keys;
}
