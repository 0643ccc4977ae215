package osrs;

// Holds the 512x512 scratch sprite made when the engine starts.
public final class ScratchSprite {
	static MapIcons image;
}
