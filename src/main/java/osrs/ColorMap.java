package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The underlay colour of each of a region's 64x64 tiles, indexed x + (y << 6).
 */
@ObfuscatedName("ld")
public final class ColorMap {
	int[] colors;

	// The colours of the underlays of the region's plane 0 (Labels.floorColor, config group 1); an
	// underlay without a colour takes the background.
	ColorMap(RegionBase region, int backgroundColor) {
		this.colors = new int[4096];
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				// Floor ids are 1-based, and 0 means no underlay.
				int color = region.floorIds[0][x][y] == 0 ? -1 : Labels.floorColor(1, region.floorIds[0][x][y] - 1);
				// Colours from the table get full alpha. 0 and -1 both take the background.
				this.colors[x + (y << 6)] = color == -1 ? backgroundColor : color | 255 << 24;
			}
		}
	}
}
