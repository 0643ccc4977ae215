package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A list of nodes headed by a sentinel, with a cursor for walking it front to back.
 */
@ObfuscatedName("ps")
public final class LinkedNodeList {
	public final Node sentinel = new Node();
	private Node current;

	public LinkedNodeList() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	public void addLast(Node node) {
		// A node still in a list is unlinked first, so it is never in two lists.
		if (node.previous != null) {
			Node.unlink(node);
		}
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void add(Node node) {
		this.addLast(node);
	}

	public boolean isEmpty() {
		return this.sentinel.next == this.sentinel;
	}

	public void clear() {
		while (this.sentinel.next != this.sentinel) {
			Node.unlink(this.sentinel.next);
		}
	}

	// Starts a walk at start, or at the front when start is null; returns that node.
	public static Node first(LinkedNodeList list, Node start) {
		// An empty list, or a start at the sentinel, ends the walk with null.
		Node node = start == null ? list.sentinel.next : start;
		if (node == list.sentinel) {
			list.current = null;
			return null;
		}
		// The cursor holds the node after the one returned, so unlinking that node leaves the walk
		// intact.
		list.current = node.next;
		return node;
	}

	public Node next() {
		Node node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.next;
		return node;
	}
}
