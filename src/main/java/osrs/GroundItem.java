package osrs;

// An item lying on a tile.
public final class GroundItem extends Node {
	int itemId;
	int quantity;
	int flags;
	// Colour and texture replacements set by the server, or null.
	TextureOverride customisation;

	/**
	 * The item must not be null; it is read without a check.
	 */
	static TextureOverride getCustomisation(GroundItem item) {
		return item.customisation;
	}
}
