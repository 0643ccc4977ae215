package osrs;

// Script events waiting for the interpreter.
public final class ScriptQueue {
	static final LinkedNodeList queue = new LinkedNodeList();

	/**
	 * Returns the shared list itself, not a copy.
	 */
	static LinkedNodeList get() {
		return queue;
	}

	static void enqueue(ClientScriptEvent event) {
		queue.add(event);
	}
}
