package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A map element definition (config group 35, decoded at Group35Definition.decodeOpcode): its icon
 * sprites, label text, colour and font size, category, and how the icon is anchored.
 */
@ObfuscatedName("jm")
public final class Label {
	final int id;
	int spriteId = -1;
	int altSpriteId = -1;
	String text;
	int color;
	// The label's MapFontSize id.
	int fontTypeId;
	boolean minimapVisible = true;
	boolean shownOnMap = true;
	boolean alwaysShown;
	String[] actions = new String[5];
	int category;
	String targetName;
	HAlign horizontalAlignment = new HAlign(0);
	VAlign verticalAlignment = new VAlign(1);

	Label(int id) {
		this.id = id;
	}

	// The icon sprite, or the alternate one; null when it has none or it is not loaded yet.
	final MapIcons getSprite(boolean secondary) {
		int spriteGroup = secondary ? this.altSpriteId : this.spriteId;
		// A negative id means there is no sprite.
		if (spriteGroup < 0) {
			return null;
		}

		MapIcons sprite = (MapIcons)Group35Definition.sprites.get(spriteGroup);
		// Only a loaded sprite is cached; a failed load is tried again on the next call.
		if (sprite == null && (sprite = SpriteLoader.loadSprite(Group35Definition.spriteArchive, spriteGroup)) != null) {
			Group35Definition.sprites.put(spriteGroup, sprite);
		}

		return sprite;
	}
}
