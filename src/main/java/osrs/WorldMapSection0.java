/*
 * Maps one rectangular block of chunks between world tiles and world map positions. The world side
 * is world region (regionX, regionY), chunks chunkXLow to chunkXHigh and chunkYLow to chunkYHigh,
 * on planes minPlane up to minPlane + planeCount - 1. The map side is the same-sized block at map
 * region (mapRegionX, mapRegionY). read must fill the fields before the other methods give
 * meaningful results; the conversions in each direction check containment first and return null
 * outside the block.
 */
package osrs;

/**
 * A section that shows a block of chunks of one world region at a block of chunks of one map
 * region.
 */
public final class WorldMapSection0 implements WorldMapSection {
	private int minPlane;
	private int planeCount;
	private int regionX;
	private int chunkXLow;
	private int chunkXHigh;
	private int regionY;
	private int chunkYLow;
	private int chunkYHigh;
	private int mapRegionX;
	private int mapChunkXLow;
	private int mapChunkXHigh;
	private int mapRegionY;
	private int mapChunkYLow;
	private int mapChunkYHigh;

	WorldMapSection0() {
	}

	@Override
	public final void initialize(BufferRecycler area) {
		if (area.minX * -706980989 > this.mapRegionX) {
			area.minX = this.mapRegionX * 2061751083;
		}

		if (area.maxX < this.mapRegionX) {
			area.maxX = this.mapRegionX;
		}

		if (area.minY > this.mapRegionY) {
			area.minY = this.mapRegionY;
		}

		if (area.maxY < this.mapRegionY) {
			area.maxY = this.mapRegionY;
		}
	}

	@Override
	public final boolean containsCoord(int plane, int x, int y) {
		if (plane >= this.minPlane && plane < this.minPlane + this.planeCount) {
			// A region spans 64 tiles (<< 6) and a chunk 8 (<< 3); the high chunk is inclusive,
			// hence + 7. With regionX 50, chunkXLow 2 and chunkXHigh 3, x runs from 3216 to 3231.
			return x >= (this.regionX << 6) + (this.chunkXLow << 3) && x <= (this.regionX << 6) + (this.chunkXHigh << 3) + 7
				&& y >= (this.regionY << 6) + (this.chunkYLow << 3) && y <= (this.regionY << 6) + (this.chunkYHigh << 3) + 7;
		} else {
			return false;
		}
	}

	@Override
	public final boolean containsPosition(int x, int y) {
		return x >= (this.mapRegionX << 6) + (this.mapChunkXLow << 3) && x <= (this.mapRegionX << 6) + (this.mapChunkXHigh << 3) + 7
			&& y >= (this.mapRegionY << 6) + (this.mapChunkYLow << 3) && y <= (this.mapRegionY << 6) + (this.mapChunkYHigh << 3) + 7;
	}

	@Override
	public final int[] getMapPosition(int plane, int x, int y) {
		if (!this.containsCoord(plane, x, y)) {
			return null;
		} else {
			// Adds the map block's base less the world block's base. With world base 3216 and
			// mapRegionX 10, mapChunkXLow 0 (map base 640), x 3220 gives 644.
			return new int[]{(this.mapRegionX << 6) - (this.regionX << 6) + (this.mapChunkXLow << 3) - (this.chunkXLow << 3) + x,
				(this.mapRegionY << 6) - (this.regionY << 6) + (this.mapChunkYLow << 3) - (this.chunkYLow << 3) + y};
		}
	}

	@Override
	public final Tile getCoord(int x, int y) {
		if (!this.containsPosition(x, y)) {
			return null;
		} else {
			// The plane is always minPlane, even when planeCount is more than one.
			return new Tile(this.minPlane, (this.regionX << 6) - (this.mapRegionX << 6) + (this.chunkXLow << 3) - (this.mapChunkXLow << 3) + x,
				(this.regionY << 6) - (this.mapRegionY << 6) + (this.chunkYLow << 3) - (this.mapChunkYLow << 3) + y);
		}
	}

	@Override
	public final void read(Buffer buffer) {
		// The field order must match the stored layout: two plane bytes, then a region short and
		// two chunk bytes for world X, world Y, map X and map Y in turn.
		this.minPlane = Buffer.readUnsignedByte(buffer);
		this.planeCount = Buffer.readUnsignedByte(buffer);
		this.regionX = buffer.readUnsignedShort();
		this.chunkXLow = Buffer.readUnsignedByte(buffer);
		this.chunkXHigh = Buffer.readUnsignedByte(buffer);
		this.regionY = buffer.readUnsignedShort();
		this.chunkYLow = Buffer.readUnsignedByte(buffer);
		this.chunkYHigh = Buffer.readUnsignedByte(buffer);
		this.mapRegionX = buffer.readUnsignedShort();
		this.mapChunkXLow = Buffer.readUnsignedByte(buffer);
		this.mapChunkXHigh = Buffer.readUnsignedByte(buffer);
		this.mapRegionY = buffer.readUnsignedShort();
		this.mapChunkYLow = Buffer.readUnsignedByte(buffer);
		this.mapChunkYHigh = Buffer.readUnsignedByte(buffer);
	}
}
