package osrs;

// Holds the music patches archive.
public final class MusicPatchesHolder {
	/**
	 * Static, so every reader shares this one archive; it is null until assigned.
	 */
	static IndexStore archive;
}
