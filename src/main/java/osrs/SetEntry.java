package osrs;

// World-map tile data of one 8x8 chunk shown in a map region, listed by a SpawnGroup. The header
// (readHeader): format HeaderFormat.ASYNC (byte), first plane and plane count (bytes), source region x
// and y (shorts), source chunk x and y (bytes), map region x and y (shorts), map chunk x and y (bytes),
// then the geography group and file of its tile data (smarts).
final class SetEntry extends RegionBase {
	int minPlane;
	int regionXLow;
	int regionYLow;
	int chunkXLow;
	int chunkYLow;
	int regionX;
	int regionY;
	int chunkX;
	int chunkY;

	SetEntry() {
	}

	// The chunk's tile data (geography archive, group mapFileId, file landscapeFileId): the format
	// byte CompressionType.TILES, the map region x and y and the chunk x and y (bytes, as the header
	// gave them), then the 8x8 tiles (x outer, y inner) as readTile reads them, kept at their place in
	// the 64x64 arrays of the map region.
	@Override
	final void decode(Buffer buffer) {
		// Capped before the arrays are sized, so at most four planes are kept. floorIds below has
		// only one plane.
		this.planes = Math.min(this.planes, 4);
		this.floorIds = new short[1][64][64];
		this.overlayIds = new short[this.planes][64][64];
		this.overlayTypes = new byte[this.planes][64][64];
		this.overlayOrientations = new byte[this.planes][64][64];
		this.objects = new SceneTile[this.planes][64][64][];
		// Each check throws with an empty message. The four position bytes must equal the header's
		// values.
		if (Buffer.readUnsignedByte(buffer) != CompressionType.TILES.id) {
			throw new IllegalStateException("");
		} else if (Buffer.readUnsignedByte(buffer) != this.regionX || Buffer.readUnsignedByte(buffer) != this.regionY || Buffer.readUnsignedByte(buffer) != this.chunkX || Buffer.readUnsignedByte(buffer) != this.chunkY) {
			throw new IllegalStateException("");
		} else {
			for (int x = 0; x < 8; ++x) {
				for (int y = 0; y < 8; ++y) {
					// Chunk 3 covers tiles 24 to 31 of the map region.
					this.readTile((this.chunkX << 3) + x, (this.chunkY << 3) + y, buffer);
				}
			}
		}
	}

	// Reads the header; a format other than ASYNC throws, and the caller skips the entry.
	final void readHeader(Buffer buffer) {
		int format = Buffer.readUnsignedByte(buffer);
		if (format != HeaderFormat.ASYNC.mode) {
			throw new IllegalStateException("");
		} else {
			this.minPlane = Buffer.readUnsignedByte(buffer);
			this.planes = Buffer.readUnsignedByte(buffer);
			// Region numbers become tile coordinates: region 50 gives 3200.
			this.regionXLow = buffer.readUnsignedShort() * 64;
			this.regionYLow = buffer.readUnsignedShort() * 64;
			this.chunkXLow = Buffer.readUnsignedByte(buffer);
			this.chunkYLow = Buffer.readUnsignedByte(buffer);
			this.regionX = buffer.readUnsignedShort();
			this.regionY = buffer.readUnsignedShort();
			this.chunkX = Buffer.readUnsignedByte(buffer);
			this.chunkY = Buffer.readUnsignedByte(buffer);
			// Group and file of the tile data in the geography archive, which decode reads.
			this.mapFileId = Buffer.readSmartNullable(buffer);
			this.landscapeFileId = Buffer.readSmartNullable(buffer);
		}
	}

	@Override
	public final int hashCode() {
		// One byte per field, and a value over 255 spills into the next field's bits. Such
		// collisions only slow lookups, since equals compares the four fields whole.
		return this.regionX | this.regionY << 8 | this.chunkX << 16 | this.chunkY << 24;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof SetEntry)) {
			return false;
		} else {
			SetEntry entry = (SetEntry)other;
			// Uses the same four fields as hashCode, and the two must stay in step.
			return this.regionX == entry.regionX && this.regionY == entry.regionY && this.chunkX == entry.chunkX && this.chunkY == entry.chunkY;
		}
	}
}
