package osrs;

/**
 * Loads a file of palette sprites.
 */
public final class FrameCacheLoader {
	// The sprites of that file, or null when it is not available yet.
	public static SceneObject[] load(IndexChecker archive, int group, int file) {
		if (!DecodeHelper.decode(archive, group, file)) {
			return null;
		}
		SceneObject[] sprites = new SceneObject[SampleBuffers.bufferLimit];
		for (int i = 0; i < SampleBuffers.bufferLimit; ++i) {
			SceneObject sprite = sprites[i] = new SceneObject();
			sprite.bufferSize = SampleBuffers.bufferSize;
			sprite.count = Renderer.height;
			sprite.offset = Packing.xOffsets[i];
			sprite.buffer = SampleBuffers.buffer[i];
			sprite.bufferBackup = SampleBuffers.bufferBackup[i];
			sprite.width = SpriteMetrics.heights[i];
			sprite.palette = GroupLoader.palette;
			sprite.pixels = SpriteData.pixels[i];
		}
		DecodeHelper.release();
		return sprites;
	}
}
