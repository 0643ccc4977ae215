package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Draws a shaped world map tile (an overlay shape over an underlay colour) at one zoom level.
 */
@ObfuscatedName("lr")
public final class Painter {
	final void drawTile(int x, int y, int underlayColor, int overlayColor, int width, int height, int shape, int rotation) {
		throw new UnsupportedOperationException("world map: shaped tile drawing");
	}
}
