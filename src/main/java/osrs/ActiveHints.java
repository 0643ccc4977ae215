package osrs;

// Number of hint arrows currently active.
public final class ActiveHints {
	static int count;
}
