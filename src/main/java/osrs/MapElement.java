package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * An icon on the world map: the world tile it stands for, its map position, and where it was last
 * drawn on screen.
 */
@ObfuscatedName("ly")
public abstract class MapElement {
	final Tile source;
	final Tile position;
	@ObfuscatedGetter(
		intValue = -1244790827
	)
	int screenX;
	int screenY;

	MapElement(Tile source, Tile position) {
		this.source = source;
		this.position = position;
	}

	// Width of the element's sprite.
	abstract int getSpriteWidth();

	// Height of the element's sprite.
	abstract int getSpriteHeight();

	// The map element definition id, or -1.
	public abstract int getElementId();

	// The element's label, or null.
	abstract SourceData getLabelText();

	/**
	 * An element whose id is -1 is not visible.
	 */
	final boolean isVisible() {
		return this.getElementId() >= 0;
	}

	// Whether a screen point falls on the element's sprite or on its label.
	final boolean contains(int x, int y) {
		return this.spriteContains(x, y) || this.labelContains(x, y);
	}

	private boolean spriteContains(int x, int y) {
		Label label = Labels.get(this.getElementId());
		int width = this.getSpriteWidth();
		int height = this.getSpriteHeight();
		int left;
		// Horizontal alignment 0 centres the sprite on screenX, 2 puts its left edge there, and
		// anything else puts its right edge there.
		switch (label.horizontalAlignment.value) {
		case 0:
			left = this.screenX * -1244790827 - width / 2;
			break;
		case 2:
			left = this.screenX * -1244790827;
			break;
		default:
			left = this.screenX * -1244790827 - width;
		}

		int top;
		// Vertical alignment 1 centres the sprite on screenY, 2 puts its top there, and anything
		// else puts its bottom there.
		switch (label.verticalAlignment.value) {
		case 1:
			top = this.screenY - height / 2;
			break;
		case 2:
			top = this.screenY;
			break;
		default:
			top = this.screenY - height;
		}

		// The sprite's right and bottom edges are exclusive.
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	private boolean labelContains(int x, int y) {
		SourceData text = this.getLabelText();
		if (text == null) {
			return false;
		} else {
			int width = text.width;
			int height = text.height * -640122131;
			int left = this.screenX * -1244790827 - width / 2;
			// The label is centred on screenX and hangs below screenY. Its right and bottom edges
			// are inclusive, unlike the sprite's.
			return x >= left && x <= left + width && y >= this.screenY && y <= this.screenY + height;
		}
	}
}
