/*
 * Circular doubly linked list around a sentinel that links to itself when empty. add appends at
 * the tail, unlinking an already linked node first. first/next walk forward and last/previous walk
 * backward through one shared cursor, so the two walks cannot run at once.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A list of nodes headed by a sentinel, with a cursor for walking it either way.
 */
@ObfuscatedName("pm")
public final class NodeList {
	public final Node sentinel = new Node();
	private Node current;

	public NodeList() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	public void add(Node node) {
		if (node.previous != null) {
			Node.unlink(node);
		}
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void clear() {
		// Unlinks the head until the sentinel points back to itself.
		while (this.sentinel.next != this.sentinel) {
			Node.unlink(this.sentinel.next);
		}
	}

	public static Node first(NodeList list) {
		Node node = list.sentinel.next;
		if (node == list.sentinel) {
			list.current = null;
			return null;
		}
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

	public Node last() {
		Node node = this.sentinel.previous;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		// Backward walk: current becomes the node before, which previous returns next.
		this.current = node.previous;
		return node;
	}

	public Node previous() {
		Node node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.previous;
		return node;
	}
}
