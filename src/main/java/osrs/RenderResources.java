package osrs;

// Holds the texture provider and render hooks.
public final class RenderResources {
	/**
	 * Both are static and stay null until assigned.
	 */
	static TextureManager textureProvider;
	static RenderHooks renderHooks;
}
