package osrs;

/**
 * Cache directory names tried under each parent directory.
 */
public final class CacheNames {
	/**
	 * These are the outer loop of CacheSetup.prepare, so an earlier name wins over a later
	 * directory.
	 */
	public static String[] prefixes;
}
