/*
 * Pairs a value with a key so entries can be stored by key and ordered by a separate sortKey.
 * equals and hashCode use the key alone, while compareTo uses only sortKey, so two entries that
 * sort as equal need not be equal.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rs")
public final class PriorityEntry implements Comparable {

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Lpq;")
	static IndexStore sharedTag;

	@ObfuscatedName("ee")
	@ObfuscatedSignature(signature = "Liq;")
	static ArchiveIndex sharedCache;

	@ObfuscatedName("ah")
	Object key;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(longValue = -8628826825301261969L)
	long sortKey;

	@ObfuscatedName("ay")
	Object value;

	@ObfuscatedName("az")
	@ObfuscatedGetter(longValue = 7941363310758731965L)
	long stamp;

	PriorityEntry(Object value, Object key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof PriorityEntry) {
			PriorityEntry entry = (PriorityEntry)other;
			// A null key here throws NullPointerException.
			return this.key.equals(entry.key);
		} else {
			// Comparing with any non-PriorityEntry throws instead of returning false.
			throw new IllegalArgumentException();
		}
	}

	@Override
	public final int compareTo(Object other) {
		PriorityEntry entry = (PriorityEntry)other;
		if (this.sortKey < entry.sortKey) {
			return -1;
		} else {
			return this.sortKey > entry.sortKey ? 1 : 0;
		}
	}

	@Override
	public final int hashCode() {
		return this.key.hashCode();
	}
}
