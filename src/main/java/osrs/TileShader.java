package osrs;

/**
 * Drawing the walls and objects of a tile onto the minimap.
 */
public final class TileShader {
	public static void drawObject(int plane, int x, int y, int wallColour, int doorColour) {
		throw new UnsupportedOperationException("3D scene: drawing a tile's walls on the minimap");
	}
}
