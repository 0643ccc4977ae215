/*
 * Declares static fields only, with no code of its own; the arrays stay null and the ints stay
 * zero until other code assigns them.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vc")
public final class SampleBuffers {
	@ObfuscatedName("ag")
	@ObfuscatedGetter(
		intValue = -960221315
	)
	static int bufferOffset;
	@ObfuscatedName("ad")
	public static int[] spriteYOffsets;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = 632319681
	)
	public static int spriteMaxWidth;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = -1406881477
	)
	static int spriteCount;
	@ObfuscatedName("an")
	public static int[] spriteWidths;
}
