package osrs;

// Holds the sprites archive.
public final class MediaConfig {
	/**
	 * Static and null until assigned; nothing in this class sets it.
	 */
	static IndexStore sprites;
}
