package osrs;

// Holds the textures archive.
public final class TexturesHolder {
	/**
	 * Stays null until assigned; texture files are read through this archive.
	 */
	static IndexStore archive;
}
