package osrs;

/**
 * The id of the cache set in use.
 */
public final class CacheId {
	public static int value;
}
