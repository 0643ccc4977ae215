package osrs;

import java.io.File;

/**
 * The disk cache: its directory and open files.
 */
public final class CacheFiles {
	public static File directory;
	public static BufferedFileCache dataFile;
	public static BufferedFileCache masterIndexFile;
	// random.dat, opened when the cache is set up
	public static BufferedFileCache randomFile;
}
