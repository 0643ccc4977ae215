package osrs;

// Runs once every font is loaded, after the font holders are set.
public final class FontSetup {
	// The fonts are already in client.loadedFonts and in the holders the fonts stage sets, so there
	// is nothing further to set up here.
	static void apply() {
	}
}
