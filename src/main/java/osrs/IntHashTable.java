/*
 * Maps each key to its position in the constructor's array, using an open-addressing table with
 * linear probing. Entries are stored as key/index pairs, and an index slot of -1 marks a free
 * slot.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("wt")
public final class IntHashTable {
	@ObfuscatedName("ay")
	private int[] table;

	public IntHashTable(int[] keys) {
		int capacity;
		// Capacity is the smallest power of two above 1.5 times the key count, so at least one
		// slot stays free and every probe ends. For example, 5 keys give a limit of 7 and a
		// capacity of 8.
		for(capacity = 1; capacity <= (keys.length >> 1) + keys.length; capacity <<= 1) {
			;
		}

		this.table = new int[capacity + capacity];

		int i;
		for(i = 0; i < capacity + capacity; ++i) {
			this.table[i] = -1;
		}

		i = 0;

		while(true) {
			while(i < keys.length) {
				int slot = keys[i] & capacity - 1;

				while(true) {
					// Linear probing until a free slot is found
					while(this.table[slot + slot + 1] != -1) {
						slot = slot + 1 & capacity - 1;
					}

					this.table[slot + slot] = keys[i];
					// With duplicate keys, the first occurrence sits earlier on the probe path, so
					// lookup returns its index.
					this.table[slot + slot + 1] = i++;
					break;
				}
			}

			return;
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(II)I",
		garbageValue = "-1042276888"
	)
	public final int lookup(int key) {
		int mask = (this.table.length >> 1) - 1;
		int slot = key & mask;

		int value;
		do {
			// A free slot ends the search with -1. Keys may be negative, including -1, because
			// only the index slot marks emptiness.
			if((value = this.table[slot + slot + 1]) == -1) {
				return -1;
			}

			if(this.table[slot + slot] == key) {
				return value;
			}

			slot = slot + 1 & mask;
		} while(this.table[slot + slot + 1] != -1);

		return -1;
	}
}
