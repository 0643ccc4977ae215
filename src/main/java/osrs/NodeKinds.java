package osrs;

// The chat messages: MAIN holds them by id, NONE is the queue of all messages in order, whose
// sentinel node is id.
public final class NodeKinds {
	static final NodeHashTable MAIN;
	static final NodeKinds NONE;
	final CacheableNode id;

	static {
		MAIN = new NodeHashTable(1024);
		NONE = new NodeKinds();
	}

	private NodeKinds() {
		this.id = new CacheableNode();
		this.id.nextQueued = this.id;
		this.id.previousQueued = this.id;
	}
}
