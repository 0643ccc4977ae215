package osrs;

// Holds the sprite that is padded to its full canvas size in the sprites stage.
public final class CanvasSpriteHolder {
	static MapIcons sprite;
}
