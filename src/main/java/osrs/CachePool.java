package osrs;

/**
 * Two definition caches that TextureManager.clearCaches empties together.
 */
public class CachePool {
	static LruCache primary = new LruCache(64);
	static LruCache secondary = new LruCache(64);
}
