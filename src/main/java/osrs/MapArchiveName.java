/*
 * MapDataCache.load needs an area's file in the first two groups, and takes one from the third
 * where the archive lists it.
 */
package osrs;

/**
 * Names of the world map archive's groups.
 */
public final class MapArchiveName {
	static final MapArchiveName mainData = new MapArchiveName("details");
	static final MapArchiveName detailData = new MapArchiveName("compositemap");
	static final MapArchiveName iconData = new MapArchiveName("compositetexture");
	final String name;

	private MapArchiveName(String name) {
		this.name = name;
	}
}
