package osrs;

// Loads the single sprite of a sprite group.
public final class SpriteLoader {
	// The first frame of file 0 of the group; null when the file is not loaded.
	static MapIcons loadSprite(IndexChecker archive, int groupId) {
		// Only the first sprite is returned. create still builds every decoded sprite and releases
		// the decoder's output.
		return !DecodeHelper.decode(archive, groupId, 0) ? null : SpriteFactory.create()[0];
	}
}
