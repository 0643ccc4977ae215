package osrs;

// Uploads the textures animated for this frame.
public final class TextureStore {
	static void commitTextures() {
		throw new UnsupportedOperationException("3D scene: texture upload");
	}
}
