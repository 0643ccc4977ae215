package osrs;

// The models archive of a definition type read in the config stage.
public final class ModelReaderHolder {
	/**
	 * Static, so every reader shares this one archive; it is null until assigned.
	 */
	static IndexStore modelArchive;
}
