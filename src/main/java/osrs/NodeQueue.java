/*
 * Circular list built on the nextQueued and previousQueued links rather than next and previous.
 * addFirst inserts right after the sentinel and addLast right before it. A node that is already
 * queued is first taken out through unlinkSecondary, so it is moved rather than linked twice.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Queue of cacheable nodes linked through their second links, headed by a sentinel.
 */
@ObfuscatedName("pn")
public final class NodeQueue {
	public final CacheableNode sentinel = new CacheableNode();

	public NodeQueue() {
		this.sentinel.nextQueued = this.sentinel;
		this.sentinel.previousQueued = this.sentinel;
	}

	public void addFirst(CacheableNode node) {
		if (node.previousQueued != null) {
			node.unlinkSecondary();
		}
		node.previousQueued = this.sentinel;
		node.nextQueued = this.sentinel.nextQueued;
		node.previousQueued.nextQueued = node;
		node.nextQueued.previousQueued = node;
	}

	public void addLast(CacheableNode node) {
		if (node.previousQueued != null) {
			node.unlinkSecondary();
		}
		node.previousQueued = this.sentinel.previousQueued;
		node.nextQueued = this.sentinel;
		node.previousQueued.nextQueued = node;
		node.nextQueued.previousQueued = node;
	}
}
