/*
 * Keeps up to a fixed number of named entries in an array in insertion order, plus two hash maps:
 * one keyed by current name and one by previous name. Entries can therefore be listed by position
 * and found by either name. addEntry gets a new entry from the subclass factory, appends it and
 * indexes it; removeEntry and removeByName drop it from the array and both maps; reinsertEntry
 * renames it in place. The live part of the array and the two maps must describe the same entries.
 * Subclasses supply the entry array and the entry instances, and may hook beforeEntryRemoved and
 * afterEntryAdded.
 */
package osrs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sr")
public abstract class AbstractNameableRegistry<T extends Nameable> implements NameableContainer<T> {
	// The mixer of the sound effects and area sounds, the first stream of the audio player's mix.
	@ObfuscatedName("tx")
	@ObfuscatedSignature(signature = "Lbp;")
	static MixerStream soundEffectMixer;

	/**
	 * Number of live entries. Only slots below count are read by getEntry, indexOf, sort and
	 * getMembers.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = -1595213487)
	int count = 0;
	/**
	 * Order used by sort; null means the entries' natural ordering.
	 */
	@ObfuscatedName("af")
	Comparator comparator = null;
	// entries keyed by their previous name
	@ObfuscatedName("aq")
	private HashMap entriesByPreviousName;
	// entries keyed by their current name
	@ObfuscatedName("as")
	private HashMap entriesByName;
	/**
	 * Reported by getSize and compared with count by isFull. addEntry stores at index count
	 * without checking it, so adding to a full array throws from the array store.
	 */
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -1177259493)
	final int capacity;
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "[Lso;")
	private NameableEntry[] entries;

	/**
	 * The size argument sets the capacity, the entry array length and the initial map capacities.
	 * For example, a size of 400 gives maps started at 50 buckets.
	 */
	AbstractNameableRegistry(int size) {
		this.capacity = size;
		this.entries = this.createEntryArray(size);
		this.entriesByName = new HashMap(size / 8);
		this.entriesByPreviousName = new HashMap(size / 8);
	}

	/**
	 * Called by removeEntry before the lookup, even when the entry turns out not to be in the
	 * registry; it does nothing here.
	 */
	@ObfuscatedName("yp")
	@ObfuscatedSignature(signature = "(Lso;)V")
	public void beforeEntryRemoved(NameableEntry entry) {
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(II)[Lso;", garbageValue = "-1808909632")
	abstract NameableEntry[] createEntryArray(int size);

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)Lso;", garbageValue = "35")
	abstract NameableEntry createEntry();

	/**
	 * Only positions below count are valid; any other index throws, even when the backing array is
	 * longer. Positions follow insertion order until sort reorders them.
	 */
	@ObfuscatedName("ba")
	@ObfuscatedSignature(signature = "(II)Lso;", garbageValue = "-194587924")
	public final NameableEntry getEntry(int index) {
		if (index >= 0 && index < this.count) {
			return this.entries[index];
		} else {
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	@ObfuscatedName("bc")
	@ObfuscatedSignature(signature = "(Lso;I)V", garbageValue = "-1907086989")
	final void removeEntry(NameableEntry entry) {
		this.beforeEntryRemoved(entry);
		int index;
		// Identity lookup. An entry not found leaves both the array and the maps untouched.
		if ((index = this.indexOf(entry)) != -1) {
			removeAt(this, index);
			unindexEntry(this, entry);
		}
	}

	/**
	 * A name matches if it is some entry's current name or its recorded previous name; an invalid
	 * name never matches.
	 */
	@ObfuscatedName("bf")
	@ObfuscatedSignature(signature = "(Lwb;B)Z", garbageValue = "-54")
	public final boolean containsName(ReflectionRef name) {
		if (!ReflectionRef.isValid(name)) {
			return false;
		} else if (this.entriesByName.containsKey(name)) {
			return true;
		} else {
			return this.entriesByPreviousName.containsKey(name);
		}
	}

	/**
	 * Only current names are searched, so a name known only as a previous name removes nothing and
	 * returns false.
	 */
	@ObfuscatedName("bg")
	@ObfuscatedSignature(signature = "(Lwb;I)Z", garbageValue = "-2073961097")
	public final boolean removeByName(ReflectionRef name) {
		NameableEntry entry;
		if ((entry = this.findEntry(name)) == null) {
			return false;
		} else {
			this.removeEntry(entry);
			return true;
		}
	}

	/**
	 * Resets count and nulls every slot, so nothing is visible until new adds. Capacity and
	 * comparator are kept.
	 */
	@ObfuscatedName("bi")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1394017379")
	public final void clear() {
		this.count = 0;
		Arrays.fill(this.entries, null);
		this.entriesByName.clear();
		this.entriesByPreviousName.clear();
	}

	/**
	 * Linear scan by reference identity over the live slots; returns -1 when the entry is absent.
	 */
	@ObfuscatedName("bj")
	@ObfuscatedSignature(signature = "(Lso;I)I", garbageValue = "715861802")
	private int indexOf(NameableEntry entry) {
		for (int i = 0; i < this.count; ++i) {
			if (this.entries[i] == entry) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Sorts only the live slots, which changes the positions getEntry returns. The maps hold
	 * references, so they stay valid. With no comparator, entries must be Comparable or
	 * Arrays.sort throws ClassCastException.
	 */
	@ObfuscatedName("bk")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "104")
	public final void sort() {
		if (this.comparator == null) {
			Arrays.sort(this.entries, 0, this.count);
		} else {
			Arrays.sort(this.entries, 0, this.count, this.comparator);
		}
	}

	@ObfuscatedName("bm")
	@ObfuscatedSignature(signature = "(Lwb;I)Lso;", garbageValue = "712815494")
	final NameableEntry findEntry(ReflectionRef name) {
		if (!ReflectionRef.isValid(name)) {
			return null;
		} else {
			return (NameableEntry) this.entriesByName.get(name);
		}
	}

	@ObfuscatedName("bn")
	@ObfuscatedSignature(signature = "(Lso;B)V", garbageValue = "-18")
	private void indexEntry(NameableEntry entry) {
		this.entriesByName.put(entry.name, entry);
		NameableEntry previous;
		// If another entry already held this previous name, it loses it and is told through
		// postNameChanged, so each previous name points at one entry.
		if (entry.prevName != null && (previous = (NameableEntry) this.entriesByPreviousName.put(entry.prevName, entry)) != null && previous != entry) {
			previous.prevName = null;
			previous.postNameChanged();
		}

	}

	@ObfuscatedName("bp")
	@ObfuscatedSignature(signature = "(Lwb;I)Lso;", garbageValue = "-996360738")
	private NameableEntry findByPreviousName(ReflectionRef name) {
		if (!ReflectionRef.isValid(name)) {
			return null;
		} else {
			return (NameableEntry) this.entriesByPreviousName.get(name);
		}
	}

	/**
	 * A name already used as a current name throws IllegalStateException; previous names are not
	 * checked. The entry is appended at position count, then indexed, and then afterEntryAdded
	 * runs with the new name.
	 */
	@ObfuscatedName("bq")
	@ObfuscatedSignature(signature = "(Lwb;Lwb;I)Lso;", garbageValue = "1721213229")
	final NameableEntry addEntry(ReflectionRef name, ReflectionRef prevName) {
		if (this.findEntry(name) != null) {
			throw new IllegalStateException();
		} else {
			NameableEntry entry;
			(entry = this.createEntry()).setNames(name, prevName);
			this.entries[this.count] = entry;
			++this.count;
			this.indexEntry(entry);
			this.afterEntryAdded(name);
			return entry;
		}
	}

	@ObfuscatedName("bs")
	@ObfuscatedSignature(signature = "(Lso;Lwb;Lwb;I)V", garbageValue = "-1662599861")
	final void reinsertEntry(NameableEntry entry, ReflectionRef name, ReflectionRef prevName) {
		// Must run before setNames, because it removes the keys stored under the entry's old
		// names. The array position does not change.
		unindexEntry(this, entry);
		entry.setNames(name, prevName);
		this.indexEntry(entry);
	}

	/**
	 * Current names win: a name that is one entry's current name and another's previous name
	 * returns the first entry.
	 */
	@ObfuscatedName("by")
	@ObfuscatedSignature(signature = "(Lwb;B)Lso;", garbageValue = "1")
	public final NameableEntry getByName(ReflectionRef name) {
		NameableEntry entry;
		if ((entry = this.findEntry(name)) != null) {
			return entry;
		} else {
			return this.findByPreviousName(name);
		}
	}

	/**
	 * The first call sets the comparator. Later calls chain onto it only when it is a
	 * SortComparatorBase and are ignored otherwise.
	 */
	@ObfuscatedName("cb")
	@ObfuscatedSignature(signature = "(Ljava/util/Comparator;I)V", garbageValue = "-589206410")
	public final void setComparator(Comparator newComparator) {
		if (this.comparator == null) {
			this.comparator = newComparator;
		} else {
			if (this.comparator instanceof SortComparatorBase) {
				((SortComparatorBase) this.comparator).append(newComparator);
			}

		}
	}

	@Override
	public int getCount() {
		return this.count;
	}

	/**
	 * Wraps the string with the current login type and searches current names only.
	 */
	@Override
	public T findByName(String name) {
		return (T) this.findEntry(new ReflectionRef(name, LoginTypes.current));
	}

	/**
	 * A new array of the live entries in their current order.
	 */
	@Override
	public T[] getMembers() {
		return (T[]) Arrays.copyOf(this.entries, this.getCount());
	}

	@Override
	public int getSize() {
		return this.capacity;
	}

	@ObfuscatedName("vr")
	@ObfuscatedSignature(signature = "(Lwb;Lwb;)V")
	public void afterEntryAdded(ReflectionRef name) {
	}

	/**
	 * Decrements count and shifts the tail left by one. Example: count 5 and index 2 give count 4,
	 * then slots 3 and 4 are copied to 2 and 3. Removing the last slot copies nothing.
	 */
	@ObfuscatedName("zl")
	@ObfuscatedSignature(signature = "(Lsr;IB)V")
	private static void removeAt(AbstractNameableRegistry registry, int index) {
		--registry.count;
		if (index < registry.count) {
			System.arraycopy(registry.entries, index + 1, registry.entries, index, registry.count - index);
		}

	}

	/**
	 * The entry must be present under its current name, otherwise IllegalStateException. Its
	 * previous-name key is removed without checking which entry it maps to.
	 */
	@ObfuscatedName("cf")
	@ObfuscatedSignature(signature = "(Lsr;Lso;S)V")
	private static void unindexEntry(AbstractNameableRegistry registry, NameableEntry entry) {
		if (registry.entriesByName.remove(entry.name) == null) {
			throw new IllegalStateException();
		} else {
			if (entry.prevName != null) {
				registry.entriesByPreviousName.remove(entry.prevName);
			}

		}
	}

	/**
	 * Adds an entry with no previous name.
	 */
	@ObfuscatedName("om")
	@ObfuscatedSignature(signature = "(Lsr;Lwb;B)Lso;")
	public static NameableEntry createNamedEntry(AbstractNameableRegistry registry, ReflectionRef name) {
		return registry.addEntry(name, null);
	}

	@ObfuscatedName("wg")
	@ObfuscatedSignature(signature = "(Lsr;I)Z")
	public static boolean isFull(AbstractNameableRegistry registry) {
		if (registry == null) {
			if (registry.count == registry.capacity) {
				return true;
			} else {
				return false;
			}
		} else if (registry.count == registry.capacity) {
			return true;
		} else {
			return false;
		}
	}
}
