/*
 * Decodes the tile data of one whole 64 by 64 region from a buffer and identifies it by its target
 * region coordinates. readHeader must run first: it checks a format byte and sets the plane range,
 * the source and target region and two file ids. decode relies on the planes and target region
 * that readHeader sets. decode then allocates per-plane tile arrays, checks a compression byte and
 * the region coordinates embedded in the data, and reads every tile. Equality and hashing use only
 * the target region, so two instances for the same region count as the same key in hash-based
 * collections.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ko")
public final class WholeRegionData extends RegionBase {
    WholeRegionData() {
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(Lvy;B)V", garbageValue = "-46")
    final void decode(Buffer buffer) {
        // Caps the plane count at 4, so every per-plane array below has at most four layers even
        // if the header gave a larger count.
        this.planes = Math.min(this.planes, 4);
        // floorIds has a single layer whatever the plane count, unlike the other arrays.
        this.floorIds = new short[1][64][64];
        this.overlayIds = new short[this.planes][64][64];
        this.overlayTypes = new byte[this.planes][64][64];
        this.overlayOrientations = new byte[this.planes][64][64];
        this.objects = new SceneTile[this.planes][64][64][];
        // A compression byte other than the TILES id is rejected with IllegalStateException before
        // any tile is read, leaving the newly allocated arrays at their default values.
        int compression = Buffer.readUnsignedByte(buffer);
        if (compression != CompressionType.TILES.id) {
            throw new IllegalStateException("");
        } else {
            int headerX = Buffer.readUnsignedByte(buffer);
            int headerY = Buffer.readUnsignedByte(buffer);
            // The coordinates embedded in the data must match the target region from readHeader,
            // which stops another region's data from being decoded into this one.
            if (headerX == this.targetRegionX && headerY == this.targetRegionY) {
                // Tiles are read with x in the outer loop, so the stream must list all 64 y values
                // for x=0 before x=1; 4096 tiles are read in all.
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        this.readTile(x, y, buffer);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "28976712")
    final void readHeader(Buffer buffer) {
        int format = Buffer.readUnsignedByte(buffer);
        // Any format byte other than the SYNC mode stops reading at once, leaving every field
        // unchanged.
        if (format != HeaderFormat.SYNC.mode) {
            throw new IllegalStateException("");
        } else {
            this.baseLevel = Buffer.readUnsignedByte(buffer);
            // Stored as read, from 0 to 255; decode later caps it at 4.
            this.planes = Buffer.readUnsignedByte(buffer);
            // Source and target region coordinates are unsigned 16-bit values, read source first
            // and then target, X before Y.
            this.sourceRegionX = buffer.readUnsignedShort();
            this.sourceRegionY = buffer.readUnsignedShort();
            this.targetRegionX = buffer.readUnsignedShort();
            this.targetRegionY = buffer.readUnsignedShort();
            this.mapFileId = Buffer.readSmartNullable(buffer);
            this.landscapeFileId = Buffer.readSmartNullable(buffer);
        }
    }

    @Override
    public final int hashCode() {
        // Packs X into the low 8 bits and Y above them: X=50 and Y=53 give 50 | 13568 = 13618. An
        // X above 255 overlaps Y's bits, which only adds collisions, because equals compares both
        // fields.
        return this.targetRegionX | this.targetRegionY << 8;
    }

    @Override
    public final boolean equals(Object object) {
        // Only another WholeRegionData can be equal, and only when its region coordinates match,
        // consistent with hashCode.
        if (!(object instanceof WholeRegionData)) {
            return false;
        } else {
            RegionBase other = (WholeRegionData) object;
            return this.targetRegionX == other.targetRegionX && this.targetRegionY == other.targetRegionY;
        }
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(B)[Lmn;", garbageValue = "48")
    public static LocationType[] getAllTypes() {
        return new LocationType[]{LocationType.TYPE_0, LocationType.TYPE_1, LocationType.TYPE_2, LocationType.TYPE_3,
                LocationType.TYPE_4, LocationType.TYPE_5, LocationType.TYPE_6, LocationType.TYPE_7, LocationType.TYPE_8,
                LocationType.TYPE_9, LocationType.TYPE_10, LocationType.TYPE_11, LocationType.TYPE_12, LocationType.TYPE_13,
                LocationType.TYPE_14, LocationType.TYPE_15, LocationType.TYPE_16, LocationType.TYPE_17, LocationType.TYPE_18,
                LocationType.TYPE_19, LocationType.TYPE_20, LocationType.TYPE_21, LocationType.TYPE_22, LocationType.TYPE_23,
                LocationType.TYPE_24, LocationType.TYPE_25, LocationType.TYPE_26, LocationType.TYPE_27, LocationType.TYPE_28,
                LocationType.TYPE_29, LocationType.TYPE_30, LocationType.TYPE_31, LocationType.TYPE_32, LocationType.TYPE_33,
                LocationType.TYPE_34, LocationType.TYPE_35, LocationType.TYPE_36, LocationType.TYPE_37, LocationType.TYPE_38,
                LocationType.TYPE_39, LocationType.TYPE_40, LocationType.TYPE_41, LocationType.TYPE_42, LocationType.TYPE_43,
                LocationType.TYPE_44, LocationType.TYPE_45, LocationType.TYPE_46, LocationType.TYPE_47, LocationType.TYPE_48,
                LocationType.TYPE_49, LocationType.TYPE_50, LocationType.TYPE_51, LocationType.TYPE_52, LocationType.TYPE_53,
                LocationType.TYPE_54, LocationType.TYPE_55, LocationType.TYPE_56, LocationType.TYPE_57, LocationType.TYPE_58,
                LocationType.TYPE_59, LocationType.TYPE_60, LocationType.TYPE_61, LocationType.TYPE_62, LocationType.TYPE_63,
                LocationType.TYPE_64, LocationType.TYPE_65, LocationType.TYPE_66, LocationType.TYPE_67, LocationType.TYPE_68,
                LocationType.TYPE_69, LocationType.TYPE_70, LocationType.TYPE_71, LocationType.TYPE_72, LocationType.TYPE_73,
                LocationType.TYPE_74, LocationType.TYPE_75, LocationType.TYPE_76, LocationType.TYPE_77, LocationType.TYPE_78,
                LocationType.TYPE_79, LocationType.TYPE_80, LocationType.TYPE_81, LocationType.TYPE_82, LocationType.TYPE_83,
                LocationType.TYPE_84, LocationType.TYPE_85, LocationType.TYPE_86, LocationType.TYPE_87, LocationType.TYPE_88,
                LocationType.TYPE_89, LocationType.TYPE_90, LocationType.TYPE_91, LocationType.TYPE_92, LocationType.TYPE_93,
                LocationType.TYPE_94, LocationType.TYPE_95, LocationType.TYPE_96, LocationType.TYPE_97, LocationType.TYPE_98,
                LocationType.TYPE_99, LocationType.TYPE_100, LocationType.TYPE_101, LocationType.TYPE_102, LocationType.TYPE_103,
                LocationType.TYPE_104, LocationType.TYPE_105, LocationType.TYPE_106, LocationType.TYPE_107, LocationType.TYPE_108,
                LocationType.TYPE_109, LocationType.TYPE_110, LocationType.TYPE_111, LocationType.TYPE_112, LocationType.TYPE_113,
                LocationType.TYPE_114, LocationType.TYPE_115, LocationType.TYPE_116, LocationType.TYPE_117, LocationType.TYPE_118,
                LocationType.TYPE_119, LocationType.TYPE_120, LocationType.TYPE_121, LocationType.TYPE_122, LocationType.TYPE_123,
                LocationType.TYPE_124, LocationType.TYPE_125, LocationType.TYPE_126, LocationType.TYPE_127, LocationType.TYPE_128,
                LocationType.TYPE_129, LocationType.TYPE_130, LocationType.TYPE_131, LocationType.TYPE_132, LocationType.TYPE_133,
                LocationType.TYPE_134, LocationType.TYPE_135, LocationType.TYPE_136};
    }
}
