package osrs;

import net.runelite.api.HealthBarConfig;
import net.runelite.mapping.ObfuscatedName;

/**
 * A health bar type from config group 33: its timing, width and its two sprites.
 */
@ObfuscatedName("jc")
public final class HealthBarDefinition extends CacheableNode implements HealthBarConfig {
	public static LruCache cache = new LruCache(64);
	public static LruCache spriteCache = new LruCache(64);
	public static IndexChecker archive;
	public static IndexChecker spriteArchive;
	public int id;
	public int displayMode = 255;
	public int fadeDelay = 255;
	// -1 for a bar that does not fade
	public int duration = -1;
	/**
	 * This is the default number of cycles a state is kept after its transition (see
	 * HealthBar.stateAt).
	 */
	public int lifetime = 70;
	public int interpolationStep = 1;
	public int frontSpriteId = -1;
	public int backSpriteId = -1;
	public int width = 30;
	public int padding = 0;

	public MapIcons frontSprite() {
		return sprite(this.frontSpriteId);
	}

	public MapIcons backSprite() {
		return sprite(this.backSpriteId);
	}

	// The sprite of that id from the sprites archive, cached; null for -1 or a missing sprite.
	private static MapIcons sprite(int id) {
		// Both -1 and any other negative id give null without touching the cache.
		if (id < 0) {
			return null;
		}
		MapIcons sprite = (MapIcons)spriteCache.get(id);
		if (sprite != null) {
			return sprite;
		}
		// A sprite that is not available yet is not cached, so a later call tries again.
		if (!DecodeHelper.decode(spriteArchive, id, 0)) {
			return null;
		}
		// Only the first sprite of what SpriteFactory.create returns is kept.
		sprite = SpriteFactory.create()[0];
		spriteCache.put(sprite, id);
		return sprite;
	}
}
