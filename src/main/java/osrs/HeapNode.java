package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A value in an IndexedPriorityQueue's heap, with its slot in the heap array.
 */
@ObfuscatedName("qq")
final class HeapNode {
	final Object value;
	int index;

	HeapNode(Object value, int index) {
		this.value = value;
		this.index = index;
	}
}
