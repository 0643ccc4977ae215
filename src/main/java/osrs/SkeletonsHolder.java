package osrs;

// Holds the skeletons archive.
public final class SkeletonsHolder {
	/**
	 * Skeleton ids read by SkinFrame are group ids in this archive.
	 */
	static IndexStore archive;
}
