package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// A scenery object definition.
public class ObjectDef extends CacheableNode {
	@ObfuscatedGetter(intValue = 1068190831)
	int id;
	/**
	 * The footprint in tiles, read as unsigned bytes, so 0 to 255.
	 */
	int sizeX = 1;
	int sizeY = 1;
	int mapSceneId = -1;
	int mapIconId = -1;
	// Ids of the variants this object switches between, or null.
	int[] transforms;
	// The varbit, else the varp, whose value picks the variant.
	int transformVarbit = -1;
	int transformVarp = -1;
	// 0 when the object does not block or offer interaction.
	int interactType = 2;
	boolean animated;
	// Ambient sound: its id, reach in tiles, variant, volume and alternative background sounds.
	int soundEffectId = -1;
	int distanceX;
	int distanceY;
	int variant;
	int volume;
	int[] backgroundSoundEffectIds;
	// The models (ids in the models archive) and the loc type each is for; a type of -1 serves
	// every type.
	int[] modelIds;
	int[] modelTypes;
	short[] recolorFrom;
	short[] recolorTo;
	int ambient;
	int contrast;
	// Name and right-click options 1 to 5 (null for none).
	String name = "null";
	String[] actions = new String[5];

	ObjectDef() {
	}

	// Reads the definition's entries (ObjectDefs documents the format) up to the 0 that ends them.
	final void decode(Buffer buffer) {
		while (true) {
			// An opcode not handled below is skipped without reading any values.
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				int count = Buffer.readUnsignedByte(buffer);
				this.modelIds = new int[count];
				this.modelTypes = new int[count];
				for (int i = 0; i < count; ++i) {
					this.modelIds[i] = buffer.readUnsignedShort();
					// This is a signed byte, so the "every type" marker reads back as -1.
					this.modelTypes[i] = buffer.readByte();
				}
			} else if (opcode == 2) {
				this.sizeX = Buffer.readUnsignedByte(buffer);
			} else if (opcode == 3) {
				this.sizeY = Buffer.readUnsignedByte(buffer);
			} else if (opcode == 4) {
				this.interactType = Buffer.readUnsignedByte(buffer);
			} else if (opcode == 5) {
				this.animated = true;
			} else if (opcode == 6) {
				this.ambient = buffer.readByte();
			} else if (opcode == 7) {
				this.contrast = buffer.readByte();
			} else if (opcode == 8) {
				int count = Buffer.readUnsignedByte(buffer);
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];
				for (int i = 0; i < count; ++i) {
					// Colours are 16-bit, so the cast to short keeps every bit, even above 32767.
					this.recolorFrom[i] = (short)buffer.readUnsignedShort();
					this.recolorTo[i] = (short)buffer.readUnsignedShort();
				}
			} else if (opcode == 9) {
				this.mapSceneId = buffer.readUnsignedShort();
			} else if (opcode == 10) {
				this.mapIconId = buffer.readUnsignedShort();
			} else if (opcode == 11) {
				// Both are always read, and 65535 marks the one not used.
				this.transformVarbit = nullable(buffer.readUnsignedShort());
				this.transformVarp = nullable(buffer.readUnsignedShort());
				this.transforms = new int[Buffer.readUnsignedByte(buffer)];
				for (int i = 0; i < this.transforms.length; ++i) {
					this.transforms[i] = nullable(buffer.readUnsignedShort());
				}
			} else if (opcode == 12) {
				this.soundEffectId = buffer.readUnsignedShort();
				this.distanceX = Buffer.readUnsignedByte(buffer);
				this.distanceY = Buffer.readUnsignedByte(buffer);
				this.variant = Buffer.readUnsignedByte(buffer);
				this.volume = Buffer.readUnsignedByte(buffer);
			} else if (opcode == 13) {
				this.backgroundSoundEffectIds = new int[Buffer.readUnsignedByte(buffer)];
				for (int i = 0; i < this.backgroundSoundEffectIds.length; ++i) {
					this.backgroundSoundEffectIds[i] = buffer.readUnsignedShort();
				}
			} else if (opcode == 14) {
				this.name = buffer.readCString();
			} else if (opcode >= 15 && opcode <= 19) {
				// Opcodes 15 to 19 fill actions 0 to 4, and a later entry for the same slot
				// replaces the earlier one.
				this.actions[opcode - 15] = buffer.readCString();
			}
		}
	}

	// 65535 stands for -1.
	static int nullable(int value) {
		return value == 65535 ? -1 : value;
	}

	// The variant selected by the definition's varbit or varp, or null; a definition without
	// variants is its own.
	final ObjectDef resolve() {
		if (this.transforms == null) {
			return this;
		}

		// The varbit wins over the varp. With neither, the value is -1 and no variant is picked.
		int value = this.transformVarbit != -1 ? VarbitReader.get(this.transformVarbit) : this.transformVarp != -1 ? VarpState.values[this.transformVarp] : -1;
		// A value outside the array, or a 65535 entry, gives null. For example, 3 variants and
		// value 3 gives null.
		int id = value >= 0 && value < this.transforms.length ? this.transforms[value] : -1;
		return id == -1 ? null : ObjectDefs.get(id);
	}

	// The object's model of the given type and rotation, fitted to the ground heights: heights of
	// the plane's tile corners, x and z the centre of the footprint and y the ground height there,
	// all in fine units. Null when the definition has no model for the type.
	final FrameState getModel(int type, int rotation, int[][] heights, int x, int y, int z) {
		if (this.modelIds == null) {
			return null;
		}

		// The array is sized for every model, but only the first count slots get filled.
		Model[] parts = new Model[this.modelIds.length];
		int count = 0;
		for (int i = 0; i < this.modelIds.length; ++i) {
			if (this.modelTypes[i] == type || this.modelTypes[i] == -1) {
				Model part = Model.load(ModelDefinitions.modelArchive, this.modelIds[i], 0);
				// A model that fails to load is left out rather than voiding the whole object.
				if (part != null) {
					parts[count++] = part;
				}
			}
		}

		if (count == 0) {
			return null;
		}

		Model model = count == 1 ? parts[0] : new Model(parts, count);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				model.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}

		// A quarter turn per rotation step, clockwise seen from above, then each vertex follows
		// the ground under it.
		for (int v = 0; v < model.vertexCount; ++v) {
			int vx = model.verticesX[v];
			int vz = model.verticesZ[v];
			// Rotation is not masked: 5 makes five steps, the same as 1. One step takes (64, 0) to
			// (0, -64).
			for (int r = 0; r < rotation; ++r) {
				int t = vx;
				vx = vz;
				vz = -t;
			}

			model.verticesX[v] = vx;
			model.verticesZ[v] = vz;
			// This adds the ground height under the turned vertex, less the height at the centre,
			// so the object follows slopes.
			model.verticesY[v] += groundHeight(heights, x + vx, z + vz) - y;
		}

		// The signed offsets from opcodes 6 and 7 are added to base lighting of 96 and 1024.
		return model.light(this.ambient + 96, this.contrast + 1024);
	}

	// The ground height at a fine position, between the four corners of its tile; positions off
	// the plane take the nearest edge.
	static int groundHeight(int[][] heights, int x, int z) {
		// A tile is 128 fine units. Clamping to length - 2 keeps tileX + 1 a valid corner index.
		int tileX = Math.max(0, Math.min(heights.length - 2, x >> 7));
		int tileZ = Math.max(0, Math.min(heights[0].length - 2, z >> 7));
		// The offset within the tile, 0 to 128; past an edge it stays at that edge.
		int fx = Math.max(0, Math.min(128, x - (tileX << 7)));
		int fz = Math.max(0, Math.min(128, z - (tileZ << 7)));
		// For example, corners 0 and 256 with fx 32 give (0*96 + 256*32) >> 7 = 64.
		int south = heights[tileX][tileZ] * (128 - fx) + heights[tileX + 1][tileZ] * fx >> 7;
		int north = heights[tileX][tileZ + 1] * (128 - fx) + heights[tileX + 1][tileZ + 1] * fx >> 7;
		return south * (128 - fz) + north * fz >> 7;
	}
}
