/*
 * Holds a single int count field.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("he")
public final class Counter {
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = -1910302975
	)
	int count;
}
