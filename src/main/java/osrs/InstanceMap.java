/*
 * Maps a rectangular block of positions between two coordinate spaces in 64-unit steps, for a
 * range of planes starting at baseLevel. read fills every bound from a buffer and must run first,
 * because every other method depends on those fields. getCoord accepts positions inside the chunk
 * bounds, as checked by containsPosition, and shifts them into region space. getMapPosition
 * accepts positions inside the region bounds and planes, as checked by containsCoord, and shifts
 * them back, so the two methods invert each other. initialize widens a shared BufferRecycler area
 * so that it covers this block's chunk bounds.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kp")
public final class InstanceMap implements WorldMapSection {
    /**
     * Inclusive upper bound, in 64-unit blocks, for x >> 6 in containsCoord; minRegionX is the
     * matching lower bound.
     */
    @ObfuscatedName("ad")
    @ObfuscatedGetter(intValue = -1369617375)
    private int maxRegionX;
    @ObfuscatedName("ae")
    @ObfuscatedGetter(intValue = -2004531413)
    private int minChunkX;
    @ObfuscatedName("ah")
    @ObfuscatedGetter(intValue = -437334943)
    private int planeCount;
    /**
     * Number of planes accepted from baseLevel upward; zero makes containsCoord reject every
     * plane.
     */
    @ObfuscatedName("an")
    @ObfuscatedGetter(intValue = 97173577)
    private int maxRegionY;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue = 1988309377)
    private int minRegionY;
    @ObfuscatedName("at")
    @ObfuscatedGetter(intValue = -1409237689)
    private int limitChunkX;
    @ObfuscatedName("ax")
    @ObfuscatedGetter(intValue = -1888039883)
    private int minChunkY;
    /**
     * Lowest accepted plane, and the plane of every Tile that getCoord returns.
     */
    @ObfuscatedName("ay")
    @ObfuscatedGetter(intValue = 1440027847)
    private int baseLevel;
    @ObfuscatedName("az")
    @ObfuscatedGetter(intValue = 878567445)
    private int minRegionX;
    @ObfuscatedName("ac")
    @ObfuscatedGetter(intValue = 174576573)
    private int maxChunkY;

    InstanceMap() {
    }

    @Override
    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature = "(III)Lnz;", garbageValue = "-425070677")
    public final Tile getCoord(int x, int y) {
        // Input outside the chunk bounds yields null rather than an exception, so callers must
        // check the result.
        if (!this.containsPosition(x, y)) {
            return null;
        } else {
            // Shifts a local coordinate by the block offset. For example, minRegionX=50,
            // minChunkX=10 and x=700 give 3200 - 640 + 700 = 3260.
            int worldX = (this.minRegionX << 6) - (this.minChunkX << 6) + x;
            int worldY = (this.minRegionY << 6) - (this.minChunkY << 6) + y;
            // The tile is always on baseLevel, whatever planeCount is.
            return new Tile(this.baseLevel, worldX, worldY);
        }
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(IIIB)Z", garbageValue = "53")
    public final boolean containsCoord(int plane, int x, int y) {
        // The plane range is half-open: baseLevel=1 and planeCount=2 accept planes 1 and 2 but not
        // 3.
        if (plane >= this.baseLevel && plane < this.baseLevel + this.planeCount) {
            // Region bounds are inclusive and compared in 64-unit blocks: with minRegionX=50 and
            // maxRegionX=51, x=3327 gives 51 and passes, while x=3328 gives 52 and fails.
            return x >> 6 < this.minRegionX || x >> 6 > this.maxRegionX || y >> 6 < this.minRegionY || y >> 6 > this.maxRegionY ? false : true;
        } else {
            return false;
        }
    }

    @Override
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1542767096")
    public final void read(Buffer buffer) {
        // Fields are read in a fixed order; read must match the writer's layout exactly.
        this.baseLevel = Buffer.readUnsignedByte(buffer);
        this.planeCount = Buffer.readUnsignedByte(buffer);
        // The four region bounds come before the four chunk bounds; all eight are unsigned 16-bit
        // values, so every bound is zero or more.
        this.minRegionX = buffer.readUnsignedShort();
        this.minRegionY = buffer.readUnsignedShort();
        this.maxRegionX = buffer.readUnsignedShort();
        this.maxRegionY = buffer.readUnsignedShort();
        this.minChunkX = buffer.readUnsignedShort();
        this.minChunkY = buffer.readUnsignedShort();
        this.limitChunkX = buffer.readUnsignedShort();
        this.maxChunkY = buffer.readUnsignedShort();
    }

    @Override
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "(IIIB)[I", garbageValue = "1")
    public final int[] getMapPosition(int plane, int x, int y) {
        // A plane outside the range, or a position outside the region bounds, gives null; beyond
        // that check, the plane plays no part in the result.
        if (!this.containsCoord(plane, x, y)) {
            return null;
        } else {
            // Applies the same block offset as getCoord in the opposite direction, so a value from
            // getCoord maps back here.
            int localX = (this.minChunkX << 6) - (this.minRegionX << 6) + x;
            int localY = y + ((this.minChunkY << 6) - (this.minRegionY << 6));
            return new int[]{localX, localY};
        }
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(Lkg;B)V", garbageValue = "43")
    public final void initialize(BufferRecycler area) {
        if (area.minX * -706980989 > this.minChunkX) {
            area.minX = this.minChunkX * 2061751083;
        }

        // Each check only grows the area, so calling initialize for several sections leaves the
        // area spanning all of them.
        if (area.maxX < this.limitChunkX) {
            area.maxX = this.limitChunkX;
        }

        if (area.minY > this.minChunkY) {
            area.minY = this.minChunkY;
        }

        if (area.maxY < this.maxChunkY) {
            area.maxY = this.maxChunkY;
        }
    }

    @Override
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature = "(III)Z", garbageValue = "309361520")
    public final boolean containsPosition(int x, int y) {
        // Bounds are inclusive; because >> rounds toward negative infinity, x=-1 gives block -1
        // and fails whenever minChunkX is zero or more.
        return x >> 6 >= this.minChunkX && x >> 6 <= this.limitChunkX && y >> 6 >= this.minChunkY && y >> 6 <= this.maxChunkY;
    }

    @ObfuscatedName("fs")
    @ObfuscatedSignature(signature = "Lok;")
    static IndexStore indexStore;
    @ObfuscatedName("kc")
    @ObfuscatedSignature(signature = "[Lvi;")
    static SceneObject[] scrollbarSprites;
}
