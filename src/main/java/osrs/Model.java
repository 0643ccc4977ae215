package osrs;

import net.runelite.mapping.ObfuscatedName;

// Unlit model data as stored in the models archive: vertices, faces, colours and textures.
@ObfuscatedName("gx")
public class Model extends TileRenderable {
	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	short[] faceColors;
	short[] faceTextures;

	Model(byte[] data) {
		throw new UnsupportedOperationException("3D scene: model data decoding");
	}

	// Merges parts into one model.
	Model(Model[] parts, int count) {
		throw new UnsupportedOperationException("3D scene: model merging");
	}

	final FrameState light(int ambient, int contrast) {
		throw new UnsupportedOperationException("3D scene: model lighting");
	}

	// Null while the file is not in the archive.
	static Model load(IndexStore store, int group, int file) {
		byte[] data = store.getFile(group, file);
		return data == null ? null : new Model(data);
	}

	final void recolor(short from, short to) {
		for (int face = 0; face < this.faceCount; ++face) {
			if (this.faceColors[face] == from) {
				this.faceColors[face] = to;
			}
		}
	}

	static void setTexture(Model model, short from, short to) {
		if (model.faceTextures != null) {
			for (int face = 0; face < model.faceCount; ++face) {
				if (model.faceTextures[face] == from) {
					model.faceTextures[face] = to;
				}
			}
		}
	}
}
