package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A map element definition: its icon sprite, label text and colour, and how the icon is anchored.
 */
@ObfuscatedName("jm")
public final class Label {
	final int id;
	int spriteId = -1;
	String text;
	int color;
	int fontTypeId;
	boolean shownOnMap = true;
	HAlign horizontalAlignment;
	VAlign verticalAlignment;

	Label(int id) {
		this.id = id;
	}

	final MapIcons getSprite(boolean secondary) {
		throw new UnsupportedOperationException("world map: map element sprite");
	}
}
