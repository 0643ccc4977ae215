/*
 * Builds one sprite per decoded frame from the decoder's parallel static arrays, mapping each
 * palette index through GroupLoader.palette.
 */
package osrs;

/**
 * Builds sprites from the sprite decoder's output, then clears that output.
 */
public final class SpriteFactory {
	public static MapIcons[] create() {
		MapIcons[] sprites = new MapIcons[SampleBuffers.spriteCount];
		for (int i = 0; i < SampleBuffers.spriteCount; ++i) {
			int width = SampleBuffers.spriteWidths[i];
			int height = SpriteMetrics.heights[i];
			byte[] indices = SpriteData.pixels[i];
			int[] pixels = new int[width * height];
			for (int p = 0; p < pixels.length; ++p) {
				// The & 255 reads the byte as an unsigned index, so byte -56 selects palette entry
				// 200.
				pixels[p] = GroupLoader.palette[indices[p] & 255];
			}
			MapIcons sprite = sprites[i] = new MapIcons(pixels, width, height);
			sprite.xOffset = Packing.xOffsets[i];
			sprite.yOffset = SampleBuffers.spriteYOffsets[i];
			sprite.fullWidth = SampleBuffers.spriteMaxWidth;
			sprite.fullHeight = Renderer.height;
		}
		// This runs only after the loop, because the loop reads the decoder's arrays.
		DecodeHelper.release();
		return sprites;
	}
}
