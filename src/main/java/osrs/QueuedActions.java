package osrs;

// Number of queued actions.
public final class QueuedActions {
	static int count;
}
