package osrs;

// Hands the texture provider to the 3D rasterizer and sets the brightness textures are drawn at.
public final class TextureSetup {
	/**
	 * This must run before setBrightness, which casts the installed loader back to TextureManager.
	 */
	static void setProvider(TextureManager provider) {
		Rasterizer3D.context.textureLoader = provider;
	}

	// Textures decoded at another brightness are dropped, to be decoded again at this one.
	static void setBrightness(double brightness) {
		((TextureManager)Rasterizer3D.context.textureLoader).applyBrightness(brightness);
	}
}
