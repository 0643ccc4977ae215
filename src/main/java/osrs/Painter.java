package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Draws a shaped world map tile (an overlay shape over an underlay colour) at one zoom level.
 *
 * <p>The overlay shapes (the type of RegionBase.readTile's shape byte) at rotation 0: 1 the west
 * half, 2 the south-west triangle below the north-west to south-east diagonal, 3 the south-west
 * corner (a quarter of the tile), 4 all but the north-east corner; any other type covers the
 * tile. Each rotation step turns the shape a quarter turn clockwise.
 */
@ObfuscatedName("lr")
public final class Painter {
	// Fills the width x height tile at (x, y): overlay pixels inside the shape, underlay pixels
	// outside it (none where the underlay colour is 0).
	final void drawTile(int x, int y, int underlayColor, int overlayColor, int width, int height, int shape, int rotation) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				// The pixel's centre within the tile, east and north from the south-west corner.
				double east = (column + 0.5D) / width;
				// Row 0 is the top of the tile, so north is flipped.
				double north = 1.0D - (row + 0.5D) / height;
				// The pixel is turned back anticlockwise, so the fixed test below sees the shape
				// turned clockwise. rotation & 3 keeps 0 to 3 steps.
				for (int turn = 0; turn < (rotation & 3); ++turn) {
					double turned = 1.0D - north;
					north = east;
					east = turned;
				}

				boolean inside = shape == 1 ? east < 0.5D : (shape == 2 ? east + north < 1.0D : (shape == 3 ? east + north < 0.5D : (shape != 4 || east + north < 1.5D)));
				int color = inside ? overlayColor : underlayColor;
				// Colour 0 leaves the pixel untouched, whether it is overlay or underlay.
				if (color != 0) {
					Painter2D.fillRect(x + column, y + row, 1, 1, color);
				}
			}
		}
	}
}
