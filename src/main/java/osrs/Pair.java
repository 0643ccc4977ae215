package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Two values. Callers build it as (start, end) or (x, y) and read the first argument back as
 * second and the second argument as first.
 */
@ObfuscatedName("ug")
public class Pair {
	public final Object first;
	public final Object second;

	public Pair(Object a, Object b) {
		// Crossed: pair.second is the constructor's first argument.
		this.second = a;
		this.first = b;
	}
}
