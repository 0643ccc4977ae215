package osrs;

// Uploads the textures animated for this frame. The software stand-in draws no textures and has
// nothing to upload to.
public final class TextureStore {
	/**
	 * The body is empty, so calling it changes no state and its place in the frame does not
	 * matter.
	 */
	static void commitTextures() {
	}
}
