package osrs;

/**
 * The open index files of the disk cache, one per archive.
 */
public final class CacheIndexes {
	public static BufferedFileCache[] files;
}
