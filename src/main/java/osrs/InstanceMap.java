package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Maps tiles between the instance's local area and world coordinates, in 64-tile blocks, over a
 * range of levels that starts at baseLevel.
 */
@ObfuscatedName("kp")
public final class InstanceMap implements WorldMapSection {
    @ObfuscatedName("ad")
    @ObfuscatedGetter(intValue = -1369617375)
    private int maxRegionX;
    @ObfuscatedName("ae")
    @ObfuscatedGetter(intValue = -2004531413)
    private int minChunkX;
    @ObfuscatedName("ah")
    @ObfuscatedGetter(intValue = -437334943)
    private int planeCount;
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
    public final Tile getCoord(int arg0, int arg1) {
        // Coordinates outside the local bounds give null rather than a tile.
        if (!this.containsPosition(arg0, arg1)) {
            return null;
        } else {
            // Shifts a local coordinate by the block offset. For example, minRegionX=50,
            // minChunkX=10 and arg0=700 give 3200 - 640 + 700 = 3260.
            int worldX = (this.minRegionX << 6) - (this.minChunkX << 6) + arg0;
            int worldY = (this.minRegionY << 6) - (this.minChunkY << 6) + arg1;
            return new Tile(this.baseLevel, worldX, worldY);
        }
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(IIIB)Z", garbageValue = "53")
    public final boolean containsCoord(int arg0, int arg1, int arg2) {
        // Only levels from baseLevel up to, but not including, baseLevel + planeCount are
        // accepted.
        if (arg0 >= this.baseLevel && arg0 < this.baseLevel + this.planeCount) {
            return arg1 >> 6 < this.minRegionX || arg1 >> 6 > this.maxRegionX || arg2 >> 6 < this.minRegionY || arg2 >> 6 > this.maxRegionY ? false : true;
        } else {
            return false;
        }
    }

    @Override
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1542767096")
    public final void read(Buffer arg0) {
        // Fields are read in a fixed order; readBounds must match the writer's layout exactly.
        this.baseLevel = Buffer.readUnsignedByte(arg0);
        this.planeCount = Buffer.readUnsignedByte(arg0);
        this.minRegionX = arg0.readUnsignedShort();
        this.minRegionY = arg0.readUnsignedShort();
        this.maxRegionX = arg0.readUnsignedShort();
        this.maxRegionY = arg0.readUnsignedShort();
        this.minChunkX = arg0.readUnsignedShort();
        this.minChunkY = arg0.readUnsignedShort();
        this.limitChunkX = arg0.readUnsignedShort();
        this.maxChunkY = arg0.readUnsignedShort();
    }

    @Override
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "(IIIB)[I", garbageValue = "1")
    public final int[] getTileData(int arg0, int arg1, int arg2) {
        if (!this.containsCoord(arg0, arg1, arg2)) {
            return null;
        } else {
            // Applies the same block offset as getTile in the opposite direction, so a value from
            // getTile maps back here.
            int localX = (this.minChunkX << 6) - (this.minRegionX << 6) + arg1;
            int localY = arg2 + ((this.minChunkY << 6) - (this.minRegionY << 6));
            return new int[]{localX, localY};
        }
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(Lkg;B)V", garbageValue = "43")
    public final void initialize(BufferRecycler arg0) {
        // The target bounds are only ever widened, never narrowed, so they end up covering this
        // instance.
        if (arg0.minX * -706980989 > this.minChunkX) {
            arg0.minX = this.minChunkX * 2061751083;
        }

        if (arg0.maxX < this.limitChunkX) {
            arg0.maxX = this.limitChunkX;
        }

        if (arg0.minY > this.minChunkY) {
            arg0.minY = this.minChunkY;
        }

        if (arg0.maxY < this.maxChunkY) {
            arg0.maxY = this.maxChunkY;
        }
    }

    @Override
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature = "(III)Z", garbageValue = "309361520")
    public final boolean containsPosition(int arg0, int arg1) {
        // Shifting by 6 turns a tile coordinate into a 64-tile block index, and both ends of each
        // range are inclusive.
        return arg0 >> 6 >= this.minChunkX && arg0 >> 6 <= this.limitChunkX && arg1 >> 6 >= this.minChunkY && arg1 >> 6 <= this.maxChunkY;
    }

    @ObfuscatedName("fs")
    @ObfuscatedSignature(signature = "Lok;")
    static IndexStore indexStore;
    @ObfuscatedName("kc")
    @ObfuscatedSignature(signature = "[Lvi;")
    static SceneObject[] scrollbarSprites;
}
