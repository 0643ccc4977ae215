package osrs;

import java.util.ArrayDeque;

final class ReflectionRequests {
	// Reflection checks read from the server, newest first, waiting for their replies.
	static final ArrayDeque pending = new ArrayDeque();
}
