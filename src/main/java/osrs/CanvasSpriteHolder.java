package osrs;

// Holds the sprite that is padded to its full canvas size in the sprites stage: the minimap's hint
// arrow, which SoundStep.drawMinimapArrow turns towards its target.
public final class CanvasSpriteHolder {
	static MapIcons sprite;
}
