package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Hash table of nodes keyed by a long; each bucket is a circular list headed by a sentinel.
 */
@ObfuscatedName("ue")
public final class HashTable {
	final int size;
	final Node[] buckets;

	/**
	 * The size must be a power of two, because buckets are picked by masking the key with size -
	 * 1.
	 */
	public HashTable(int size) {
		this.size = size;
		this.buckets = new Node[size];
		for (int i = 0; i < size; ++i) {
			Node sentinel = this.buckets[i] = new Node();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
		}
	}

	public static Node get(HashTable table, long key) {
		// For example, size 16 and key 37 select bucket 5.
		Node sentinel = table.buckets[(int)(key & (table.size - 1))];
		for (Node node = sentinel.next; node != sentinel; node = node.next) {
			if (node.hash == key) {
				return node;
			}
		}
		return null;
	}

	// Stores node under key, unlinking it first from wherever it was.
	public void put(Node node, long key) {
		// A node whose next is null is in no list. Any other node is unlinked first, so it is
		// never in two lists.
		if (node.next != null) {
			Node.unlink(node);
		}
		Node sentinel = this.buckets[(int)(key & (this.size - 1))];
		node.next = sentinel;
		node.previous = sentinel.previous;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = key;
	}

	public static void clear(HashTable table) {
		for (int i = 0; i < table.size; ++i) {
			Node sentinel = table.buckets[i];
			// Each bucket is unlinked from its head until the sentinel points back at itself.
			while (sentinel.next != sentinel) {
				Node.unlink(sentinel.next);
			}
		}
	}
}
