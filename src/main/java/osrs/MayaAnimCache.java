package osrs;

import java.util.HashMap;

// Maya animations by key (group << 16 | file), decoded once.
public final class MayaAnimCache {
	static final HashMap cache = new HashMap();

	// Null until the animation and its skeleton are in the archives and its tracks are decoded
	// (which the shared pool does in the background).
	static AnimMaya load(int key) {
		// Keys are boxed as Integer, so lookups must pass an int, not a long.
		AnimMaya anim = (AnimMaya) cache.get(key);
		if (anim == null) {
			anim = AscendingComparator.loadMayaAnim(SpriteIdConfig.animations, SkeletonsHolder.archive, key);
			// A failed load is not cached, so the next call tries again.
			if (anim == null) {
				return null;
			}

			cache.put(key, anim);
		}

		// A cached animation still reads as null until its tracks are decoded.
		return AnimMaya.isLoaded(anim) ? anim : null;
	}
}
