package osrs;

import net.runelite.mapping.ObfuscatedName;

// Unlit model data as stored in the models archive: vertices, faces, colours and textures.
@ObfuscatedName("gx")
public class Model extends TileRenderable {
	int vertexCount;
	// Vertex positions in fine units (128 a tile); y grows downwards, so negative is up.
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	// Animation label of each vertex, or null.
	int[] vertexLabels;
	int faceCount;
	// The three vertices of each face.
	int[] faceA;
	int[] faceB;
	int[] faceC;
	// 16-bit HSL colour of each face (hue in bits 10-15, saturation 7-9, lightness 0-6).
	short[] faceColors;
	// Texture of each face, -1 for none; null when no face has one.
	short[] faceTextures;
	// Transparency of each face, 0 opaque to 255 invisible; null when all are opaque.
	byte[] faceAlphas;

	/**
	 * Decodes a model file. The format is this client's own plain one (big-endian):
	 * <pre>
	 *   u16 vertexCount, u16 faceCount, u8 flags
	 *   vertexCount x (s16 x, s16 y, s16 z)        fine units, y down, z north
	 *   faceCount x (u16 a, u16 b, u16 c, u16 hsl)  vertex indices; (B - A) x (C - A) points out
	 *   flags & 1: faceCount x s16 texture (-1 none)
	 *   flags & 2: vertexCount x u8 label
	 *   flags & 4: faceCount x u8 alpha (0 opaque, 255 invisible)
	 * </pre>
	 */
	Model(byte[] data) {
		// Fields are read strictly in file order, so a wrong count or flag shifts every field
		// after it.
		Buffer buffer = new Buffer(data);
		this.vertexCount = buffer.readUnsignedShort();
		this.faceCount = buffer.readUnsignedShort();
		// Only bits 1, 2 and 4 are read; any other bit is ignored, and an absent bit leaves its
		// array null.
		int flags = Buffer.readUnsignedByte(buffer);
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		for (int i = 0; i < this.vertexCount; ++i) {
			// readShort is signed, which gives -32768..32767 fine units, about 256 tiles either
			// way of the origin.
			this.verticesX[i] = buffer.readShort();
			this.verticesY[i] = buffer.readShort();
			this.verticesZ[i] = buffer.readShort();
		}

		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		for (int i = 0; i < this.faceCount; ++i) {
			this.faceA[i] = buffer.readUnsignedShort();
			this.faceB[i] = buffer.readUnsignedShort();
			this.faceC[i] = buffer.readUnsignedShort();
			// The unsigned 16 bits are kept in a short, so colours above 32767 read back negative;
			// light masks them with 65535.
			this.faceColors[i] = (short)buffer.readUnsignedShort();
		}

		if ((flags & 1) != 0) {
			this.faceTextures = new short[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				// Kept signed so that -1 still marks an untextured face.
				this.faceTextures[i] = (short)buffer.readShort();
			}
		}

		if ((flags & 2) != 0) {
			this.vertexLabels = new int[this.vertexCount];
			for (int i = 0; i < this.vertexCount; ++i) {
				this.vertexLabels[i] = Buffer.readUnsignedByte(buffer);
			}
		}

		if ((flags & 4) != 0) {
			this.faceAlphas = new byte[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				// Kept as a signed byte, so 255 (invisible) reads back as -1 unless it is masked
				// with 255.
				this.faceAlphas[i] = buffer.readByte();
			}
		}
	}

	// Merges parts into one model.
	Model(Model[] parts, int count) {
		// The merge has an optional array if any part has one.
		boolean textures = false;
		boolean labels = false;
		boolean alphas = false;
		// Null parts among the first count are skipped; with no non-null part the result is an
		// empty model.
		for (int i = 0; i < count; ++i) {
			Model part = parts[i];
			if (part != null) {
				this.vertexCount += part.vertexCount;
				this.faceCount += part.faceCount;
				textures |= part.faceTextures != null;
				labels |= part.vertexLabels != null;
				alphas |= part.faceAlphas != null;
			}
		}

		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.vertexLabels = labels ? new int[this.vertexCount] : null;
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		this.faceTextures = textures ? new short[this.faceCount] : null;
		this.faceAlphas = alphas ? new byte[this.faceCount] : null;
		int vertices = 0;
		int faces = 0;
		for (int i = 0; i < count; ++i) {
			Model part = parts[i];
			if (part == null) {
				continue;
			}

			System.arraycopy(part.verticesX, 0, this.verticesX, vertices, part.vertexCount);
			System.arraycopy(part.verticesY, 0, this.verticesY, vertices, part.vertexCount);
			System.arraycopy(part.verticesZ, 0, this.verticesZ, vertices, part.vertexCount);
			if (part.vertexLabels != null) {
				System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertices, part.vertexCount);
			}

			// Worked example: if the first part has 10 vertices, the second part's vertex 0
			// becomes 10.
			for (int face = 0; face < part.faceCount; ++face) {
				// the part's vertex indices move past the vertices of the parts before it
				this.faceA[faces + face] = part.faceA[face] + vertices;
				this.faceB[faces + face] = part.faceB[face] + vertices;
				this.faceC[faces + face] = part.faceC[face] + vertices;
				this.faceColors[faces + face] = part.faceColors[face];
				if (textures) {
					// Faces of a part without textures get -1, meaning none.
					this.faceTextures[faces + face] = part.faceTextures == null ? -1 : part.faceTextures[face];
				}

				// Faces of a part without alphas keep the array's default of 0, which is opaque.
				if (part.faceAlphas != null) {
					this.faceAlphas[faces + face] = part.faceAlphas[face];
				}
			}

			vertices += part.vertexCount;
			faces += part.faceCount;
		}
	}

	// Null while the file is not in the archive.
	static Model load(IndexStore store, int group, int file) {
		byte[] data = store.getFile(group, file);
		return data == null ? null : new Model(data);
	}

	/**
	 * Only exact 16-bit matches change, and the change is made in place on this model.
	 */
	final void recolor(short from, short to) {
		for (int face = 0; face < this.faceCount; ++face) {
			if (this.faceColors[face] == from) {
				this.faceColors[face] = to;
			}
		}
	}

	/**
	 * A model with no texture array is left unchanged.
	 */
	static void setTexture(Model model, short from, short to) {
		if (model.faceTextures != null) {
			for (int face = 0; face < model.faceCount; ++face) {
				if (model.faceTextures[face] == from) {
					model.faceTextures[face] = to;
				}
			}
		}
	}

	/**
	 * A lit copy for drawing. Each face takes one colour: its HSL lightness scaled by
	 * ambient + cos * 65536 / contrast, with cos the cosine between the face's outward normal and
	 * the light (from above, north-west), then turned into RGB through the client's palette.
	 * A textured face takes its texture's average colour (textures are not drawn).
	 */
	final FrameState light(int ambient, int contrast) {
		FrameState lit = new FrameState();
		lit.vertexCount = this.vertexCount;
		// Vertices are cloned, so posing the lit copy leaves this model alone; the face index
		// arrays are shared, not copied.
		lit.verticesX = this.verticesX.clone();
		lit.verticesY = this.verticesY.clone();
		lit.verticesZ = this.verticesZ.clone();
		lit.faceCount = this.faceCount;
		lit.faceA = this.faceA;
		lit.faceB = this.faceB;
		lit.faceC = this.faceC;
		lit.faceAlphas = this.faceAlphas == null ? null : this.faceAlphas.clone();
		lit.faceColors = new int[this.faceCount];
		// light direction, unit length
		double lightX = -0.5D;
		double lightY = -0.7D;
		double lightZ = 0.5D;
		for (int face = 0; face < this.faceCount; ++face) {
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			double abX = this.verticesX[b] - this.verticesX[a];
			double abY = this.verticesY[b] - this.verticesY[a];
			double abZ = this.verticesZ[b] - this.verticesZ[a];
			double acX = this.verticesX[c] - this.verticesX[a];
			double acY = this.verticesY[c] - this.verticesY[a];
			double acZ = this.verticesZ[c] - this.verticesZ[a];
			double normalX = abY * acZ - abZ * acY;
			double normalY = abZ * acX - abX * acZ;
			double normalZ = abX * acY - abY * acX;
			double length = Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
			// A zero-area face has no normal, so it gets cosine 0 and only the ambient light.
			double cosine = length == 0.0D ? 0.0D : (normalX * lightX + normalY * lightY + normalZ * lightZ) / length;
			// An intensity of 128 leaves lightness unchanged. For example, ambient 64, cosine 0.5
			// and contrast 768 give 64 + 42 = 106, so lightness 100 becomes 100 * 106 >> 7 = 82.
			int intensity = ambient + (int)(cosine * 65536.0D / (double)contrast);
			// A textured face ignores its faceColors entry.
			int hsl = this.faceTextures != null && this.faceTextures[face] != -1 ? Rasterizer3D.context.textureLoader.getColor(this.faceTextures[face]) : this.faceColors[face] & 65535;
			int lightness = (hsl & 127) * intensity >> 7;
			// Lightness is clamped to 2..126 so the table index stays in the face's hue and
			// saturation row.
			if (lightness < 2) {
				lightness = 2;
			} else if (lightness > 126) {
				lightness = 126;
			}

			// 65408 keeps hue and saturation (bits 7-15); the lit lightness fills bits 0-6.
			lit.faceColors[face] = ColorPalette.rgbTable[(hsl & 65408) + lightness];
		}

		if (this.vertexLabels != null) {
			// the vertex and face indices of each label, for frame transforms; a face takes the
			// label of its first vertex
			int[] faceLabels = new int[this.faceCount];
			for (int face = 0; face < this.faceCount; ++face) {
				faceLabels[face] = this.vertexLabels[this.faceA[face]];
			}

			lit.vertexLabels = this.vertexLabels;
			lit.vertexGroups = groupByLabel(this.vertexLabels, this.vertexCount);
			lit.faceGroups = groupByLabel(faceLabels, this.faceCount);
		}

		return lit;
	}

	// The indices of each of the 256 labels.
	private static int[][] groupByLabel(int[] labels, int count) {
		// This is a counting sort. Every label must be 0..255; sizes counts each label, sizes the
		// arrays, then is reused as the fill position.
		int[] sizes = new int[256];
		for (int i = 0; i < count; ++i) {
			++sizes[labels[i]];
		}

		int[][] groups = new int[256][];
		for (int label = 0; label < 256; ++label) {
			groups[label] = new int[sizes[label]];
			sizes[label] = 0;
		}

		for (int i = 0; i < count; ++i) {
			// Within each label the indices come out in ascending order.
			groups[labels[i]][sizes[labels[i]]++] = i;
		}

		return groups;
	}
}
