package osrs;

// The chat messages: MESSAGES_BY_ID holds them by id, MESSAGE_QUEUE is the queue of all messages in
// order, whose sentinel node is sentinel.
public final class NodeKinds {
	static final NodeHashTable MESSAGES_BY_ID;
	static final NodeKinds MESSAGE_QUEUE;
	final CacheableNode sentinel;

	static {
		// 1024 is a power of two, as NodeHashTable's bucket mask needs.
		MESSAGES_BY_ID = new NodeHashTable(1024);
		MESSAGE_QUEUE = new NodeKinds();
	}

	private NodeKinds() {
		this.sentinel = new CacheableNode();
		// An empty queue is the sentinel linked to itself, so walks stop on reaching it.
		this.sentinel.nextQueued = this.sentinel;
		this.sentinel.previousQueued = this.sentinel;
	}
}
