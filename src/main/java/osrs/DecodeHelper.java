package osrs;

public final class DecodeHelper {
	static int absHalfX;

	// Decodes the sprite file into the shared sprite arrays; false when the file is missing.
	static boolean decode(IndexChecker archive, int group, int file) {
		byte[] data = archive.getFile(group, file);
		if (data == null) {
			return false;
		}
		// Fills the shared arrays that release later clears.
		ClearRequestTask.decodeSprites(data);
		return true;
	}

	// Releases the shared sprite arrays that a decode filled, once their sprites are built.
	static void release() {
		// Call only after the sprites are built, because later reads of these arrays see null.
		Packing.xOffsets = null;
		SampleBuffers.spriteYOffsets = null;
		SampleBuffers.spriteWidths = null;
		SpriteMetrics.heights = null;
		GroupLoader.palette = null;
		SpriteData.pixels = null;
	}
}
