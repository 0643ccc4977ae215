/*
 * Holds two fixed instances, one built with mode 1 and one with mode 0, a static executor slot,
 * and a helper that builds a 256-entry colour palette from five colours.
 */
package osrs;

import java.util.concurrent.ThreadPoolExecutor;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lw")
public final class HeaderFormat {
	
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
			signature = "Llw;"
	)
	static final HeaderFormat ASYNC = new HeaderFormat(1);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
			signature = "Llw;"
	)
	static final HeaderFormat SYNC = new HeaderFormat(0);
	@ObfuscatedName("az")
	@ObfuscatedGetter(
			intValue = -112446325
	)
	final int mode;
	@ObfuscatedName("ax")
	static ThreadPoolExecutor executor;

	private HeaderFormat(int mode) {
		this.mode = mode;
	}

	// Builds a 256-entry palette of four 64-step blends between five colours.
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
			signature = "(IIIIII)[I",
			garbageValue = "2004102191"
	)
	static int[] createPalette(int color1, int color2, int color3, int color4, int color5) {
		// The palette is four runs of 64 entries, and each run starts at the colour where the
		// previous run stopped blending.
		int[] palette = new int[256];

		int k;
		for(k = 0; k < 64; ++k) {
			// Entry k holds step k of the blend, with k from 0 to 63, so entry 63 is step 63 from
			// color1 toward color2 and color2 first appears at entry 64; the last entry, 255, is
			// step 63 toward color5.
			palette[k] = NoiseUtil.interpolate(color1, color2, k);
		}

		for(k = 0; k < 64; ++k) {
			palette[k + 64] = NoiseUtil.interpolate(color2, color3, k);
		}

		for(k = 0; k < 64; ++k) {
			palette[k + 128] = NoiseUtil.interpolate(color3, color4, k);
		}

		for(k = 0; k < 64; ++k) {
			palette[k + 192] = NoiseUtil.interpolate(color4, color5, k);
		}

		return palette;
	}
}
