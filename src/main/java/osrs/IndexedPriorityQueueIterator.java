/*
 * Keeps a cursor into the queue's heap array and the modCount seen at construction; hasNext only
 * compares the cursor with count, while next checks modCount, then bounds, then advances.
 */
package osrs;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an IndexedPriorityQueue's heap array in slot order; fails if the queue changes meanwhile.
 */
final class IndexedPriorityQueueIterator implements Iterator {
	private final IndexedPriorityQueue queue;
	private final int expectedModCount;
	private int next;

	IndexedPriorityQueueIterator(IndexedPriorityQueue queue) {
		this.queue = queue;
		this.expectedModCount = queue.modCount;
	}

	@Override
	public boolean hasNext() {
		return this.next < this.queue.count;
	}

	@Override
	public Object next() {
		if (this.queue.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		}
		if (this.next >= this.queue.count) {
			throw new NoSuchElementException();
		}
		// Entries come out in heap-array layout, not in priority order.
		return this.queue.heap[this.next++].value;
	}
}
