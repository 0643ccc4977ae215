package osrs;

// The fonts the loader needs, by their names in the sprites and fonts archives.
public enum FontType {
	DEFAULT("p11_full"),
	ALTERNATE("p12_full"),
	LOADING("b12_full"),
	VERDANA_11("verdana_11pt_regular"),
	VERDANA_13("verdana_13pt_regular"),
	VERDANA_15("verdana_15pt_regular");

	// The default font, set once all fonts are loaded.
	static BitmapFont defaultFont;
	/**
	 * Must match the group name in both archives exactly.
	 */
	final String fileName;

	FontType(String fileName) {
		this.fileName = fileName;
	}
}
