package osrs;

// World-map data for a block of chunks copied from one region into another, listed by a SpawnGroup.
final class SetEntry extends RegionBase {
	int minPlane;
	int planeCount;
	int regionXLow;
	int regionYLow;
	int chunkXLow;
	int chunkYLow;
	int regionX;
	int regionY;
	int chunkX;
	int chunkY;
	int objectFileId;
	int landFileId;

	SetEntry() {
	}

	@Override
	final void decode(Buffer buffer) {
		throw new UnsupportedOperationException("world map: chunk tile data");
	}

	// Reads the header; a format other than ASYNC throws, and the caller skips the entry.
	final void readHeader(Buffer buffer) {
		int format = Buffer.readUnsignedByte(buffer);
		if (format != HeaderFormat.ASYNC.mode) {
			throw new IllegalStateException("");
		} else {
			this.minPlane = Buffer.readUnsignedByte(buffer);
			this.planeCount = Buffer.readUnsignedByte(buffer);
			this.regionXLow = buffer.readUnsignedShort() * 64;
			this.regionYLow = buffer.readUnsignedShort() * 64;
			this.chunkXLow = Buffer.readUnsignedByte(buffer);
			this.chunkYLow = Buffer.readUnsignedByte(buffer);
			this.regionX = buffer.readUnsignedShort();
			this.regionY = buffer.readUnsignedShort();
			this.chunkX = Buffer.readUnsignedByte(buffer);
			this.chunkY = Buffer.readUnsignedByte(buffer);
			this.objectFileId = Buffer.readSmartNullable(buffer);
			this.landFileId = Buffer.readSmartNullable(buffer);
		}
	}

	@Override
	public final int hashCode() {
		return this.regionX | this.regionY << 8 | this.chunkX << 16 | this.chunkY << 24;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof SetEntry)) {
			return false;
		} else {
			SetEntry entry = (SetEntry)other;
			return this.regionX == entry.regionX && this.regionY == entry.regionY && this.chunkX == entry.chunkX && this.chunkY == entry.chunkY;
		}
	}
}
