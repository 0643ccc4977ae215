package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Hash table of nodes keyed by a long; each bucket is a circular list headed by a sentinel.
 */
@ObfuscatedName("ub")
public final class NodeHashTable {
	int size;
	Node[] buckets;
	Node current;
	int index = 0;

	public NodeHashTable(int size) {
		this.size = size;
		this.buckets = new Node[size];
		for (int i = 0; i < size; ++i) {
			Node sentinel = this.buckets[i] = new Node();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
		}
	}

	public Node get(long key) {
		// The mask picks the bucket, so size must be a power of two. For example, 1024 uses the
		// key's low 10 bits.
		Node sentinel = this.buckets[(int)(key & (long)(this.size - 1))];
		for (Node node = sentinel.next; node != sentinel; node = node.next) {
			// The full key is compared because many keys share a bucket.
			if (node.hash == key) {
				return node;
			}
		}
		return null;
	}

	// Stores node under key, unlinking it first from wherever it was.
	public static void put(NodeHashTable table, Node node, long key) {
		if (node.previous != null) {
			Node.unlink(node);
		}
		Node sentinel = table.buckets[(int)(key & (long)(table.size - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		// An older node with the same key is not replaced; both stay, and get finds the older one
		// first.
		node.hash = key;
	}

	public static int count(NodeHashTable table) {
		int count = 0;
		for (int i = 0; i < table.size; ++i) {
			Node sentinel = table.buckets[i];
			for (Node node = sentinel.next; node != sentinel; node = node.next) {
				++count;
			}
		}
		return count;
	}

	// Starts a walk over every node, bucket by bucket; returns the first.
	public Node first() {
		this.index = 0;
		return this.next();
	}

	public Node next() {
		// While inside a bucket, current is the node after the last one returned, until it reaches
		// that bucket's sentinel.
		if (this.index > 0 && this.buckets[this.index - 1] != this.current) {
			Node node = this.current;
			this.current = node.next;
			return node;
		}
		while (this.index < this.size) {
			Node node = this.buckets[this.index++].next;
			if (node != this.buckets[this.index - 1]) {
				this.current = node.next;
				return node;
			}
		}
		return null;
	}
}
