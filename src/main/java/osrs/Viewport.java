package osrs;

import net.runelite.mapping.ObfuscatedName;

// The minimap's shape: its size, in pixels.
@ObfuscatedName("nf")
public class Viewport {
	/**
	 * Both stay 0 until they are set.
	 */
	int width;
	int height;
}
