package osrs;

import java.util.HashMap;

// Maya animations by key (group << 16 | file), decoded once.
public final class MayaAnimCache {
	static final HashMap cache = new HashMap();

	static AnimMaya load(int key) {
		AnimMaya anim = (AnimMaya) cache.get(key);
		if (anim == null) {
			anim = new AnimMaya(SpriteIdConfig.animations, SkeletonsHolder.archive, key, false);
			cache.put(key, anim);
		}

		return anim;
	}
}
