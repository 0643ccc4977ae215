package osrs;

// The archives a definition type drawn with sprites and fonts (hitsplats) is read from.
public final class SpriteFontDefinitions {
	static IndexStore configArchive;
	static IndexStore spriteArchive;
	static IndexStore fontArchive;

	/**
	 * The three archives are set together; a second call replaces all three.
	 */
	static void init(IndexStore config, IndexStore sprites, IndexStore fonts) {
		configArchive = config;
		spriteArchive = sprites;
		fontArchive = fonts;
	}
}
