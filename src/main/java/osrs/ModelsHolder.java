package osrs;

// Holds the models archive.
public final class ModelsHolder {
	/**
	 * Static, so every reader shares this one archive; it is null until assigned.
	 */
	static IndexStore archive;
}
