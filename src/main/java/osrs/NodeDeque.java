/*
 * Circular doubly linked list whose sentinel links to itself when empty; addLast appends at the
 * tail, and first then the static next walk head to tail through current.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A list of nodes headed by a sentinel, with a cursor for walking it front to back.
 */
@ObfuscatedName("pi")
public final class NodeDeque implements net.runelite.api.Deque {
	public final Node sentinel = new Node();
	public Node current;

	public NodeDeque() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	public void addLast(Node node) {
		if (node.previous != null) {
			Node.unlink(node);
		}
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public Node first() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		// current always holds the node to hand out next; when it reaches the sentinel, the walk
		// ends with null.
		this.current = node.next;
		return node;
	}

	public static Node next(NodeDeque deque) {
		Node node = deque.current;
		if (node == deque.sentinel) {
			deque.current = null;
			return null;
		}
		deque.current = node.next;
		return node;
	}
}
