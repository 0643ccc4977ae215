package osrs;

import java.io.File;

/**
 * The cache directory that files are opened in, set once it is known to exist.
 */
public final class CacheRoot {
	public static File directory;
	/**
	 * CacheFileLocator.getFile throws until this is true.
	 */
	public static boolean initialized;
}
