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

	static void encodeString(Buffer buffer, String text) {
		throw new UnsupportedOperationException("game protocol: second string of the clan join packet");
	}
}
