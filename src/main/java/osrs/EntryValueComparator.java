/*
 * Sorts Map.Entry objects whose values are Float so that larger values come first.
 */
package osrs;

import java.util.Comparator;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rx")
final class EntryValueComparator implements Comparator {

	@ObfuscatedSignature(signature = "Lri;")
	private RankingTable owner;

	@ObfuscatedSignature(signature = "(Lri;)V")
	EntryValueComparator(RankingTable owner) {
		this.owner = owner;
	}

	// Orders map entries by descending float value.
	@Override
	public final int compare(Object first, Object second) {
		// Comparing second to first reverses the natural order: for values 3.5 and 1.0 this
		// returns a negative number, so the 3.5 entry sorts ahead; a non-Float value throws
		// ClassCastException.
		return ((Float)((Map.Entry)second).getValue()).compareTo((Float)((Map.Entry)first).getValue());
	}

	@Override
	public final boolean equals(Object other) {
		return super.equals(other);
	}
}
