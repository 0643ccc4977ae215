package osrs;

/**
 * How many archive index files the disk cache has.
 */
public final class CacheSettings {
	public static int indexCount;
}
