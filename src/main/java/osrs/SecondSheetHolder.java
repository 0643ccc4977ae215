package osrs;

// Holds the second sprite sheet loaded in the sprites stage: the secondary overhead icons.
public final class SecondSheetHolder {
	static MapIcons[] sprites;
}
