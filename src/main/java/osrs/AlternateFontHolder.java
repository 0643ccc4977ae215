package osrs;

// Holds the alternate font.
public final class AlternateFontHolder {
	static BitmapFont alternateFont;
}
