/*
 * Keeps a circular ring around a sentinel, so an empty list needs no null checks. addLast moves a
 * node that is already queued to the back, so each use refreshes its place. removeFirst takes the
 * oldest node, or null when the list is empty.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Queue of cacheable nodes in use order, linked through their second links; the front is the
 * least recently used.
 */
@ObfuscatedName("pz")
public final class DoublyLinkedList {
	final CacheableNode sentinel = new CacheableNode();

	public DoublyLinkedList() {
		this.sentinel.nextQueued = this.sentinel;
		this.sentinel.previousQueued = this.sentinel;
	}

	public void addLast(CacheableNode node) {
		// A node that is still linked is unlinked first, so it is never linked twice.
		if (node.previousQueued != null) {
			node.unlinkSecondary();
		}
		node.previousQueued = this.sentinel.previousQueued;
		node.nextQueued = this.sentinel;
		node.previousQueued.nextQueued = node;
		node.nextQueued.previousQueued = node;
	}

	public static CacheableNode removeFirst(DoublyLinkedList list) {
		CacheableNode node = list.sentinel.nextQueued;
		if (node == list.sentinel) {
			return null;
		}
		node.unlinkSecondary();
		return node;
	}

	public static void clear(DoublyLinkedList list) {
		while (true) {
			CacheableNode node = list.sentinel.nextQueued;
			if (node == list.sentinel) {
				return;
			}
			node.unlinkSecondary();
		}
	}
}
