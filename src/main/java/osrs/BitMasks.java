/*
 * Holds two bit masks computed once at class load: byteMask is 2^8 - 1 = 255 and nibbleMask is 2^4
 * - 1 = 15.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vd")
public final class BitMasks {
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = 1627333669
	)
	static final int byteMask = (int) (Math.pow(2.0D, 8.0D) - 1.0D);
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 287079563
	)
	static final int nibbleMask = (int) (Math.pow(2.0D, 4.0D) - 1.0D);
}
