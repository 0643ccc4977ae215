package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The blended underlay colour of each of a region's 64x64 tiles, indexed x + (y << 6).
 */
@ObfuscatedName("ld")
public final class ColorMap {
	int[] colors;
}
