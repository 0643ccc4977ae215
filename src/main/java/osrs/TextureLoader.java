package osrs;

/**
 * The client's own view of a texture source: availability, average colour and pixel arrays by id.
 */
public interface TextureLoader {
	boolean hasTexture(int id);

	/**
	 * This is one flag for the whole loader, not a per-texture setting.
	 */
	boolean usesSmallTextures();

	int getColor(int id);

	int[] loadPixels(int id);
}
