/*
 * A put appends the node to the queue's end, and a get appends a found node there too, so the
 * queue's front holds the node used longest ago.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Cache of at most capacity nodes by key; when full, the least recently used node is dropped.
 */
@ObfuscatedName("mi")
public final class LruCache {
	int capacity;
	int remaining;
	HashTable hashTable;
	DoublyLinkedList queue = new DoublyLinkedList();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int size;
		// Smallest power of two that is at least half the capacity, and at least 1: capacity 100
		// stops at 64, since 64 + 64 is not below 100.
		for (size = 1; size + size < capacity; size += size) {
		}
		this.hashTable = new HashTable(size);
	}

	public CacheableNode get(long key) {
		CacheableNode node = (CacheableNode)HashTable.get(this.hashTable, key);
		if (node != null) {
			this.queue.addLast(node);
		}
		return node;
	}

	public void put(CacheableNode node, long key) {
		// With no free slot, the front node leaves the queue and the table before the new one goes
		// in.
		if (this.remaining == 0) {
			CacheableNode oldest = DoublyLinkedList.removeFirst(this.queue);
			Node.unlink(oldest);
			oldest.unlinkSecondary();
		} else {
			--this.remaining;
		}
		this.hashTable.put(node, key);
		this.queue.addLast(node);
	}

	public void clear() {
		DoublyLinkedList.clear(this.queue);
		HashTable.clear(this.hashTable);
		// Every slot is free again.
		this.remaining = this.capacity;
	}
}
