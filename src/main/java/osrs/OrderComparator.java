/*
 * Orders WorldEntry values by whether world is set, then hands ties to
 * SortComparatorBase.compareChain.
 */
package osrs;

import java.awt.FontMetrics;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ea")
public final class OrderComparator extends SortComparatorBase
{

	@ObfuscatedName("ar")
	@ObfuscatedSignature(signature = "Llo;")
	static InteractionHandler scriptTarget;
	@ObfuscatedName("bb")
	static FontMetrics metrics;
	@ObfuscatedName("ds")
	@ObfuscatedSignature(signature = "[Lvf;")
	static MapIcons[] widgets;
	@ObfuscatedName("ay")
	private boolean ascending;

	public OrderComparator(boolean ascending)
	{
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		WorldEntry left = (WorldEntry) first;
		WorldEntry right = (WorldEntry) second;
		// entries with a world set sort apart from those without one
		if (left.world != 0) {
			if (right.world == 0) {
				return this.ascending ? -1 : 1;
			}
		} else if (right.world != 0) {
			return this.ascending ? 1 : -1;
		}

		// Reached when both worlds are zero or both are nonzero.
		return SortComparatorBase.compareChain(this, left, right);
	}
}
