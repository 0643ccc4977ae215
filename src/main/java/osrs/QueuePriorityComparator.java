package osrs;

import java.util.Comparator;

// Orders queued samples by their patch priority, lowest first.
public final class QueuePriorityComparator implements Comparator {
	QueuePriorityComparator() {
	}

	@Override
	public final int compare(Object first, Object second) {
		return Integer.compare(((QueuedSound)first).priority, ((QueuedSound)second).priority);
	}

	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcodes 4000-4099");
	}
}
