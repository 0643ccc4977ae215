package osrs;

// Holds the music jingles archive.
public final class MusicJinglesHolder {
	/**
	 * Static, so every reader shares this one archive; it is null until assigned.
	 */
	static IndexStore archive;
}
