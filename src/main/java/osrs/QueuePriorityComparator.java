package osrs;

import java.util.Comparator;

// Orders queued samples by their patch priority, lowest first.
public final class QueuePriorityComparator implements Comparator {
	QueuePriorityComparator() {
	}

	@Override
	public final int compare(Object first, Object second) {
		// Integer.compare avoids the overflow that subtracting priorities could cause.
		return Integer.compare(((QueuedSound)first).priority, ((QueuedSound)second).priority);
	}

	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
