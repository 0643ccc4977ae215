package osrs;

/**
 * A node that can sit in a hash table by its hash and, at the same time, in a second queue.
 */
public class CacheableNode extends Node {
	public CacheableNode nextQueued;
	public CacheableNode previousQueued;
	public long secondaryKey;

	// Removes this node from its second queue; a node that is not queued is left as it is.
	public void unlinkSecondary() {
		// previousQueued being set implies nextQueued is set too. Calling this again on an
		// unlinked node does nothing.
		if (this.previousQueued != null) {
			this.previousQueued.nextQueued = this.nextQueued;
			this.nextQueued.previousQueued = this.previousQueued;
			this.nextQueued = null;
			this.previousQueued = null;
		}
	}
}
