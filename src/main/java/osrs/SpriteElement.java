/*
 * A map element whose icon size is read once, in the constructor, from its element definition's
 * sprite; the id and label it reports are the ones passed in.
 */
package osrs;

/**
 * A map icon given directly by a map element definition, with its label.
 */
public final class SpriteElement extends MapElement {
	final int elementId;
	final SourceData label;
	private final int spriteWidth;
	private final int spriteHeight;

	SpriteElement(Tile source, Tile position, int elementId, SourceData label) {
		super(source, position);
		this.elementId = elementId;
		this.label = label;
		// When the sprite is not loaded yet, the final fields keep a 0 by 0 size for the element's
		// whole life.
		MapIcons sprite = Labels.get(elementId).getSprite(false);
		if (sprite != null) {
			this.spriteWidth = sprite.width;
			this.spriteHeight = sprite.height;
		} else {
			this.spriteWidth = 0;
			this.spriteHeight = 0;
		}
	}

	@Override
	final int getSpriteWidth() {
		return this.spriteWidth;
	}

	@Override
	final int getSpriteHeight() {
		return this.spriteHeight;
	}

	@Override
	public final int getElementId() {
		return this.elementId;
	}

	@Override
	final SourceData getLabelText() {
		return this.label;
	}
}
