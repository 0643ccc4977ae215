package osrs;

import java.util.HashMap;

// Frame sets by group id, decoded once from the animation and skeleton archives.
public final class SkeletonCache {
	static final HashMap cache = new HashMap();

	// Null while the group is not yet in the animation archive.
	static FileArchive get(int group) {
		// int keys are boxed to Integer for the map.
		FileArchive frames = (FileArchive) cache.get(group);
		if (frames != null) {
			return frames;
		} else if (!SpriteIdConfig.animations.isGroupReady(group)) {
			return null;
		} else {
			frames = new FileArchive(SpriteIdConfig.animations, SkeletonsHolder.archive, group);
			cache.put(group, frames);
			return frames;
		}
	}
}
