package osrs;

// Holds the music samples archive.
public final class MusicSamplesHolder {
	/**
	 * Static, so every reader shares this one archive; it is null until assigned.
	 */
	static IndexStore archive;
}
