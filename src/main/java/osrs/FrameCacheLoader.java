package osrs;

/**
 * Loads a file of palette sprites.
 */
public final class FrameCacheLoader {
	// The sprites of that file, or null when it is not available yet.
	public static SceneObject[] load(IndexChecker archive, int group, int file) {
		// A successful decode fills the shared tables read below. A failure means the file is not
		// ready.
		if (!DecodeHelper.decode(archive, group, file)) {
			return null;
		}
		// All sprites share one canvas size and palette. Only offsets, sizes and pixels differ.
		SceneObject[] sprites = new SceneObject[SampleBuffers.spriteCount];
		for (int i = 0; i < SampleBuffers.spriteCount; ++i) {
			SceneObject sprite = sprites[i] = new SceneObject();
			sprite.canvasWidth = SampleBuffers.spriteMaxWidth;
			sprite.canvasHeight = Renderer.height;
			sprite.drawOffsetX = Packing.xOffsets[i];
			sprite.drawOffsetY = SampleBuffers.spriteYOffsets[i];
			sprite.storedWidth = SampleBuffers.spriteWidths[i];
			sprite.storedHeight = SpriteMetrics.heights[i];
			sprite.palette = GroupLoader.palette;
			sprite.pixels = SpriteData.pixels[i];
		}
		// Called only after the loop has read every table entry.
		DecodeHelper.release();
		return sprites;
	}
}
