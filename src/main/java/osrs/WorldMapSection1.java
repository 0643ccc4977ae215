/*
 * Maps one 64-tile world region, over a run of planes, onto one 64-tile map region by a fixed tile
 * offset. read fills the fields first; containsCoord and getMapPosition go from world to map,
 * containsPosition and getCoord go back.
 */
package osrs;

/**
 * A section that shows one whole world region at one map region.
 */
public final class WorldMapSection1 implements WorldMapSection {
	private int minPlane;
	private int planeCount;
	private int regionX;
	private int regionY;
	private int mapRegionX;
	private int mapRegionY;

	WorldMapSection1() {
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
		// Planes minPlane through minPlane + planeCount - 1 match; a planeCount of 0 matches none.
		if (plane >= this.minPlane && plane < this.minPlane + this.planeCount) {
			// Shifting by 6 gives the 64-tile region index, e.g. x 3222 gives 50.
			return x >> 6 == this.regionX && y >> 6 == this.regionY;
		} else {
			return false;
		}
	}

	@Override
	public final boolean containsPosition(int x, int y) {
		return x >> 6 == this.mapRegionX && y >> 6 == this.mapRegionY;
	}

	@Override
	public final int[] getMapPosition(int plane, int x, int y) {
		if (!this.containsCoord(plane, x, y)) {
			return null;
		} else {
			// With regionX 50, mapRegionX 40 and x 3222: 2560 - 3200 + 3222 = 2582.
			return new int[]{(this.mapRegionX << 6) - (this.regionX << 6) + x, (this.mapRegionY << 6) - (this.regionY << 6) + y};
		}
	}

	@Override
	public final Tile getCoord(int x, int y) {
		if (!this.containsPosition(x, y)) {
			return null;
		} else {
			// The inverse offset, always placed on minPlane.
			return new Tile(this.minPlane, (this.regionX << 6) - (this.mapRegionX << 6) + x, (this.regionY << 6) - (this.mapRegionY << 6) + y);
		}
	}

	@Override
	public final void read(Buffer buffer) {
		this.minPlane = Buffer.readUnsignedByte(buffer);
		this.planeCount = Buffer.readUnsignedByte(buffer);
		this.regionX = buffer.readUnsignedShort();
		this.regionY = buffer.readUnsignedShort();
		this.mapRegionX = buffer.readUnsignedShort();
		this.mapRegionY = buffer.readUnsignedShort();
	}
}
