package osrs;

import java.util.HashMap;

import net.runelite.mapping.ObfuscatedName;

/**
 * A map of at most capacity entries; putting into a full map drops the entry used longest ago.
 * Each entry is a PriorityEntry stamped with the time of its last use.
 */
@ObfuscatedName("ro")
public final class LruList {
	final int capacity;
	final HashMap entries = new HashMap();
	final IndexedPriorityQueue byUse;

	// Only the default mode is used: entries are held by plain references.
	public LruList(int capacity, ModeFlag mode) {
		this.capacity = capacity;
		// The queue orders entries through the comparator, and poll takes the entry put first in
		// that order.
		this.byUse = new IndexedPriorityQueue(capacity, new FieldComparator(this));
	}

	public static Object get(LruList list, Object key) {
		// This locks the same monitor as put, so reads and writes from different threads do not
		// interleave.
		synchronized (list) {
			PriorityEntry entry = (PriorityEntry)list.entries.get(key);
			if (entry == null) {
				return null;
			}
			list.touch(entry);
			return entry.value;
		}
	}

	// Stores value under key and returns the value it replaces, or null.
	public Object put(Object key, Object value) {
		synchronized (this) {
			PriorityEntry entry = (PriorityEntry)this.entries.get(key);
			if (entry != null) {
				Object old = entry.value;
				entry.value = value;
				this.touch(entry);
				return old;
			}
			// Only a new key can evict, since replacing the value under a key keeps the count the
			// same.
			if (this.entries.size() >= this.capacity) {
				PriorityEntry oldest = (PriorityEntry)this.byUse.poll();
				if (oldest != null) {
					this.entries.remove(oldest.key);
				}
			}
			entry = new PriorityEntry(value, key);
			this.entries.put(key, entry);
			this.touch(entry);
			return null;
		}
	}

	private void touch(PriorityEntry entry) {
		this.byUse.remove(entry);
		// Two touches within one millisecond get equal stamps, and the queue then decides which of
		// them goes first.
		entry.stamp = System.currentTimeMillis();
		this.byUse.add(entry);
	}
}
