package osrs;

// Draws a sprite at an offset from the minimap centre, clipped to the minimap shape.
public final class MinimapFallback {
	// The offset (dx, dy) is turned with the camera as SoundStep.drawMinimapArrow turns it; only the
	// sprite's pixels inside the circle that fits the minimap at (x, y) are drawn.
	static void draw(int x, int y, int dx, int dy, MapIcons sprite, Viewport viewport) {
		// The mask keeps the index inside 0..2047.
		int angle = client.cameraYawTarget & 2047;
		int sin = Rasterizer3D.SINE[angle];
		int cos = Rasterizer3D.COSINE[angle];
		// Sine and cosine are fixed point, so >> 16 scales back to pixels.
		int centerX = x + viewport.width / 2 + (cos * dx + sin * dy >> 16);
		// Screen y grows down while map y grows up, hence the minus.
		int centerY = y + viewport.height / 2 - (cos * dy - sin * dx >> 16);
		int radius = Math.min(viewport.width, viewport.height) / 2;
		int left = centerX - sprite.width / 2;
		int top = centerY - sprite.height / 2;
		for (int row = Math.max(top, Painter2D.clipTop); row < Math.min(top + sprite.height, Painter2D.clipBottom); ++row) {
			for (int col = Math.max(left, Painter2D.clipLeft); col < Math.min(left + sprite.width, Painter2D.clipRight); ++col) {
				int ox = col - x - viewport.width / 2;
				int oy = row - y - viewport.height / 2;
				int pixel = sprite.pixels[(row - top) * sprite.width + col - left];
				// Pixel 0 is transparent. The circle is centred on the minimap, not on the sprite.
				if (pixel != 0 && ox * ox + oy * oy <= radius * radius) {
					Painter2D.pixels[row * Painter2D.width + col] = pixel;
				}
			}
		}
	}
}
