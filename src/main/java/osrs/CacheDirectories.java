package osrs;

/**
 * Parent directories tried for an existing cache.
 */
public final class CacheDirectories {
	/**
	 * CacheSetup joins a candidate directly to a name, so each candidate must end with a
	 * separator.
	 */
	public static String[] candidates;
}
