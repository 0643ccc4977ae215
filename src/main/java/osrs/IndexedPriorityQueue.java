/*
 * Keeps a binary min-heap of values in an array of HeapNode entries, with a HashMap from each
 * value to its node so that contains and remove by value need no scan. offer appends at the end
 * and sifts up. poll moves the last node to the root and sifts down. remove(Object) moves the last
 * node into the freed slot and sifts it whichever way it needs. Each node stores its own heap
 * slot, and every move in siftUp and siftDown rewrites that slot so the nodes in the map stay
 * accurate. Ordering uses the comparator when one is given and natural order otherwise, and
 * modCount rises on each change.
 */
package osrs;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qn")
public final class IndexedPriorityQueue extends AbstractQueue {

	/**
	 * Number of live entries; heap slots at count and above are null.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 1652179925)
	int count;
	/**
	 * Keys are the queued values themselves, so offer rejects a value that is already present.
	 */
	@ObfuscatedName("ah")
	private Map indexMap;
	@ObfuscatedName("ao")
	private Comparator comparator;
	/**
	 * Implicit binary tree: the children of slot i sit at 2i+1 and 2i+2, and the root at 0 holds
	 * the smallest value.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "[Lqq;")
	HeapNode[] heap;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = -1936714925)
	int modCount = 0;

	/**
	 * capacity is only the starting array length; offer grows it, so 0 works and becomes 1 on the
	 * first insert.
	 */
	public IndexedPriorityQueue(int capacity, FieldComparator comparator) {
		this.heap = new HeapNode[capacity];
		this.indexMap = new HashMap();
		this.comparator = comparator;
	}

	/**
	 * With no comparator the values must implement Comparable, or the first comparison throws
	 * ClassCastException.
	 */
	public IndexedPriorityQueue(int capacity) {
		this(capacity, null);
	}

	@Override
	public final boolean remove(Object value) {
		final HeapNode removed;
		if ((removed = (HeapNode) this.indexMap.remove(value)) == null) {
			return false;
		} else {
			++this.modCount;
			--this.count;
			// When the removed node was the last one nothing has to move, so clearing its slot is
			// enough.
			if (removed.index == this.count) {
				this.heap[this.count] = null;
				return true;
			} else {
				final HeapNode last = this.heap[this.count];
				this.heap[this.count] = null;
				this.heap[removed.index] = last;
				this.heap[removed.index].index = removed.index;
				// The moved-in node may belong lower or higher than the freed slot, so it tries
				// down first and goes up only if siftDown left it in place.
				siftDown(this, removed.index);
				if (last == this.heap[removed.index]) {
					siftUp(this, removed.index);
				}

				return true;
			}
		}
	}

	@Override
	public final Object peek() {
		// The root slot holds the smallest value, or null when the queue is empty.
		return this.count == 0 ? null : this.heap[0].value;
	}

	@Override
	public final int size() {
		return this.count;
	}

	@Override
	public final boolean offer(Object value) {
		if (this.indexMap.containsKey(value)) {
			// Duplicates would break the one-node-per-value map, so they throw
			// IllegalArgumentException.
			throw new IllegalArgumentException("");
		} else {
			++this.modCount;
			int slot;
			if ((slot = this.count) >= this.heap.length) {
				// Growth is double plus one, for example from a length of 10 to 21.
				int newLength = (this.heap.length << 1) + 1;
				this.heap = Arrays.copyOf(this.heap, newLength);
			}

			++this.count;
			// A lone root has no parent to compare with, so no sift is needed.
			if (slot == 0) {
				this.heap[0] = new HeapNode(value, 0);
				this.indexMap.put(value, this.heap[0]);
			} else {
				this.heap[slot] = new HeapNode(value, slot);
				this.indexMap.put(value, this.heap[slot]);
				siftUp(this, slot);
			}

			return true;
		}
	}

	@Override
	public final Iterator iterator() {
		return new IndexedPriorityQueueIterator(this);
	}

	@Override
	public final Object poll() {
		if (this.count == 0) {
			return null;
		} else {
			++this.modCount;
			Object head = this.heap[0].value;
			// The map entry goes first so the moved last node is the only mapping left for its
			// value.
			this.indexMap.remove(head);
			--this.count;
			if (this.count == 0) {
				this.heap[this.count] = null;
			} else {
				this.heap[0] = this.heap[this.count];
				this.heap[0].index = 0;
				this.heap[this.count] = null;
				siftDown(this, 0);
			}

			return head;
		}
	}

	@Override
	public final Object[] toArray() {
		// The iteration order from super.toArray follows the heap, not sorted order, so the copy
		// is sorted with the same ordering the heap uses.
		Object[] values = super.toArray();
		if (this.comparator != null) {
			Arrays.sort(values, this.comparator);
		} else {
			Arrays.sort(values);
		}

		return values;
	}

	@Override
	public final boolean contains(Object value) {
		return this.indexMap.containsKey(value);
	}

	@ObfuscatedName("qd")
	@ObfuscatedSignature(signature = "(Lqn;II)V", garbageValue = "-2020518532")
	private static void siftUp(IndexedPriorityQueue queue, int index) {
		HeapNode node = queue.heap[index];
		int parent;
		for (; index > 0; index = parent) {
			// Parent of slot i is (i-1)/2 rounded down, so slots 5 and 6 both map to 2.
			parent = index - 1 >>> 1;
			HeapNode parentNode = queue.heap[parent];
			// Stops on ties as well, so equal values are never swapped.
			if (queue.comparator != null ? queue.comparator.compare(node.value, parentNode.value) >= 0 : ((Comparable) node.value).compareTo(parentNode.value) >= 0) {
				break;
			}
			queue.heap[index] = parentNode;
			queue.heap[index].index = index;
		}
		queue.heap[index] = node;
		queue.heap[index].index = index;
	}

	@ObfuscatedName("sk")
	@ObfuscatedSignature(signature = "(Lqn;II)V", garbageValue = "1409273919")
	private static void siftDown(IndexedPriorityQueue queue, int index) {
		HeapNode node = queue.heap[index];
		// Slots at count/2 and above are leaves; with a count of 7, slots 3 to 6 have no children.
		int half = queue.count >>> 1;
		int child;
		for (; index < half; index = child) {
			child = (index << 1) + 1;
			HeapNode left = queue.heap[child];
			int rightIndex = (index << 1) + 2;
			// The right slot may be the empty slot at count, so it is compared only when
			// rightIndex < count.
			HeapNode right = queue.heap[rightIndex];
			if (queue.comparator != null) {
				if (rightIndex < queue.count && queue.comparator.compare(left.value, right.value) > 0) {
					child = rightIndex;
				}
			} else if (rightIndex < queue.count && ((Comparable) left.value).compareTo(right.value) > 0) {
				child = rightIndex;
			}
			if (queue.comparator != null ? queue.comparator.compare(node.value, queue.heap[child].value) <= 0 : ((Comparable) node.value).compareTo(queue.heap[child].value) <= 0) {
				break;
			}
			queue.heap[index] = queue.heap[child];
			queue.heap[index].index = index;
		}
		queue.heap[index] = node;
		queue.heap[index].index = index;
	}

}
