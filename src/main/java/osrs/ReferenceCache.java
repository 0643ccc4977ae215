/*
 * Size-bounded cache keyed by long: a hash table finds entries and recycleQueue orders them by
 * use, least recent at the front. put charges each value's size against freeCapacity and evicts
 * from the front until it fits; get moves a hit to the back, replaces a soft entry with a hard one
 * and drops an entry whose value is gone, refunding its size. clear empties both structures and
 * restores the full capacity.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mf")
public final class ReferenceCache {
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Lmk;"
	)
	private EvictionHandler evictionHandler;
	@ObfuscatedName("ah")
	int freeCapacity;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lpz;"
	)
	DoublyLinkedList recycleQueue;
	@ObfuscatedName("ay")
	private int capacity;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lue;"
	)
	HashTable hashTable;

	public ReferenceCache(int capacity, int bucketLimit) {
		this.recycleQueue = new DoublyLinkedList();
		this.capacity = capacity;
		this.freeCapacity = capacity;

		// smallest power of two not above both limits
		int bucketCount;
		for(bucketCount = 1; bucketCount + bucketCount < capacity && bucketCount < bucketLimit; bucketCount += bucketCount) {
			;
		}

		// With the default 64 and 64 the loop stops at 32, since 32 + 32 is not below 64; a
		// capacity of 2 or less keeps a single bucket.
		this.hashTable = new HashTable(bucketCount);
	}

	public ReferenceCache() {
		this(64, 64);
	}

	@ObfuscatedName("ae")
	public final void clear() {
		DoublyLinkedList.clear(this.recycleQueue);
		HashTable.clear(this.hashTable);
		this.freeCapacity = this.capacity;
	}

	/**
	 * A size above the whole capacity is refused with IllegalStateException. Any entry already
	 * under key is removed first and its size refunded, so a replaced key is not counted twice. If
	 * eviction empties recycleQueue while freeCapacity is still negative, RuntimeException is
	 * thrown.
	 */
	@ObfuscatedName("ai")
	public final void put(Object value, long key, int size) {
		if(size > this.capacity) {
			throw new IllegalStateException();
		} else {
			removeEntry(this, (CacheValue)HashTable.get(this.hashTable, key));
			this.freeCapacity -= size;

			while(this.freeCapacity < 0) {
				CacheValue evicted;
				if((evicted = (CacheValue)DoublyLinkedList.removeFirst(this.recycleQueue)) == null) {
					throw new RuntimeException("");
				}

				removeEntry(this, evicted);
			}

			CacheableNode node = new HardReference(value, size);
			this.hashTable.put(node, key);
			this.recycleQueue.addLast(node);
			node.secondaryKey = 0L;
		}
	}

	/**
	 * A hit on a hard entry moves it to the back of recycleQueue so it is evicted last. A soft
	 * entry whose value is still there is swapped for a new HardReference with the same hash and
	 * size, so freeCapacity does not change; one whose value is gone is unlinked and its size
	 * refunded.
	 */
	@ObfuscatedName("ay")
	public final Object get(long key) {
		CacheValue entry;
		if((entry = (CacheValue)HashTable.get(this.hashTable, key)) == null) {
			return null;
		} else {
			Object value;
			if((value = entry.get()) == null) {
				Node.unlink(entry);
				entry.unlinkSecondary();
				this.freeCapacity += entry.size;
				return null;
			} else {
				if(entry.isSoft()) {
					CacheableNode node = new HardReference(value, entry.size);
					this.hashTable.put(node, entry.hash);
					this.recycleQueue.addLast(node);
					node.secondaryKey = 0L;
					Node.unlink(entry);
					entry.unlinkSecondary();
				} else {
					this.recycleQueue.addLast(entry);
					entry.secondaryKey = 0L;
				}

				return value;
			}
		}
	}

	// Drops entry from the table and the use queue and gives its space back.
	static void removeEntry(ReferenceCache cache, CacheValue entry) {
		if(entry != null) {
			Node.unlink(entry);
			entry.unlinkSecondary();
			cache.freeCapacity += entry.size;
		}
	}
}
