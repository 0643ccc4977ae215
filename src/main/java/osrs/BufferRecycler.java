/*
 * Holds one world map area decoded from a buffer: name, label, origin tile, group id, background
 * colour, plane, a default flag and an ordered list of sections. read fills these and builds the
 * sections, and the lookup methods then walk that list in order, answering from the first section
 * that claims a coordinate. containsTile adds a coarse check against 64-tile region bounds before
 * the section scan. A static helper hands byte arrays back to shared size pools under one lock,
 * and other statics read fields of a given instance.
 */
package osrs;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kg")
public class BufferRecycler implements WorldMapData {
    @ObfuscatedName("ac")
    @ObfuscatedGetter(
        intValue = -1400082121
    )
    int minY;
    @ObfuscatedName("ad")
    @ObfuscatedGetter(
        intValue = -316135669
    )
    int backgroundColor;
    @ObfuscatedName("ae")
    @ObfuscatedSignature(
        signature = "Lnz;"
    )
    Tile origin;
    @ObfuscatedName("ah")
    String name;
    @ObfuscatedName("an")
    @ObfuscatedGetter(
        intValue = -366932217
    )
    int plane;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(
        intValue = 34779515
    )
    private int groupId;
    @ObfuscatedName("aq")
    private LinkedList elements;
    @ObfuscatedName("as")
    private boolean defaultArea;
    @ObfuscatedName("at")
    @ObfuscatedGetter(
        intValue = 1436587615
    )
    int maxX;
    @ObfuscatedName("au")
    @ObfuscatedGetter(
        intValue = -1496544063
    )
    int maxY;
    @ObfuscatedName("ax")
    int minX;
    @ObfuscatedName("ay")
    @ObfuscatedGetter(
        intValue = 1318861981
    )
    private int areaFileId;
    @ObfuscatedName("az")
    private String label;

    public BufferRecycler() {
        // minY starts at Integer.MAX_VALUE, and no region index from x / 64 can reach it, so
        // containsTile returns false for every y until this bound is changed.
        this.minY = Integer.MAX_VALUE;
        // -16777216 is 0xFF000000: top byte set, lower 24 colour bits zero.
        this.backgroundColor = -16777216;
        this.origin = null;
        // plane, groupId and areaFileId use -1 for not yet read.
        this.plane = -1;
        this.groupId = -1;
        this.defaultArea = false;
        this.maxX = 0;
        this.maxY = 0;
        this.minX = 85732565;
        this.areaFileId = -1;
    }

    /**
     * Sections are tried in list order and the first whose containsCoord accepts (level, x, y)
     * supplies the answer, so overlaps are settled by list order; null when none matches. elements
     * is null until read runs, so read must come first.
     */
    @ObfuscatedName("ad")
    @ObfuscatedSignature(
        signature = "(IIIB)[I",
        garbageValue = "-21"
    )
    public final int[] getMapPosition(int level, int x, int y) {
        Iterator iterator = this.elements.iterator();

        WorldMapSection section;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            section = (WorldMapSection)iterator.next();
        } while(!section.containsCoord(level, x, y));

        return section.getMapPosition(level, x, y);
    }


    @ObfuscatedName("ag")
    @ObfuscatedSignature(
        signature = "(B)I",
        garbageValue = "-78"
    )
    public final int getZoom() {
        return this.origin.x * -556958301;
    }


    /**
     * Same first-match scan as getMapPosition, but with the level-free containsPosition and
     * getCoord.
     */
    @ObfuscatedName("an")
    @ObfuscatedSignature(
        signature = "(IIS)Lnz;",
        garbageValue = "255"
    )
    public final Tile getTileCoord(int x, int y) {
        Iterator iterator = this.elements.iterator();

        WorldMapSection section;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            section = (WorldMapSection)iterator.next();
        } while(!section.containsPosition(x, y));

        return section.getCoord(x, y);
    }


    @ObfuscatedName("ao")
    @ObfuscatedSignature(
        signature = "(IIB)Z",
        garbageValue = "7"
    )
    public final boolean containsTile(int x, int y) {
        // Integer division turns tile coordinates into 64-tile region indexes: x = 130 gives
        // region 2, and since division rounds toward zero, x = -1 gives region 0.
        int regionX = x / 64;
        int regionY = y / 64;
        // A region outside the bounds fails at once; one inside still needs some section whose
        // containsPosition accepts the exact tile.
        if (regionX >= this.minX * -706980989 && regionX <= this.maxX) {
            if (regionY >= this.minY && regionY <= this.maxY) {
                Iterator iterator = this.elements.iterator();

                WorldMapSection section;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    section = (WorldMapSection)iterator.next();
                } while(!section.containsPosition(x, y));

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Buffer order: two C strings, a packed origin int, group id, background colour, one ignored
     * byte, a default flag byte (only 1 means true), plane byte, section count byte, then that
     * many sections, each a type byte followed by its own data.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(Lvy;II)V",
        garbageValue = "1084362175"
    )
    public final void read(Buffer buffer, int areaFileId) {
        this.areaFileId = areaFileId;
        this.name = buffer.readCString();
        this.label = buffer.readCString();
        this.origin = new Tile(buffer.readInt());
        this.groupId = buffer.readInt();
        this.backgroundColor = buffer.readInt();
        // Read and discarded so the following bytes stay aligned.
        Buffer.readUnsignedByte(buffer);
        this.defaultArea = Buffer.readUnsignedByte(buffer) == 1;
        this.plane = Buffer.readUnsignedByte(buffer);
        int sectionCount = Buffer.readUnsignedByte(buffer);
        // A new list replaces any earlier sections, so reading again does not append to the old
        // ones.
        this.elements = new LinkedList();

        for(int index = 0; index < sectionCount; ++index) {
            int typeId = Buffer.readUnsignedByte(buffer);
            Object section;
            // The type byte is matched among the four section types and the switch picks the class
            // by that type's id; an id outside 0 to 3 throws IllegalStateException.
            switch(((WorldMapSectionType)ArrayUtils.find(new WorldMapSectionType[]{WorldMapSectionType.TYPE_0, WorldMapSectionType.TYPE_1, WorldMapSectionType.TYPE_2, WorldMapSectionType.TYPE_3}, typeId)).id) {
            case 0:
                section = new WorldMapSection0();
                break;
            case 1:
                section = new WorldMapSection1();
                break;
            case 2:
                section = new InstanceMap();
                break;
            case 3:
                section = new TileArea();
                break;
            default:
                throw new IllegalStateException("");
            }

            WorldMapSection created = (WorldMapSection)section;
            // Each section consumes its own bytes, so sections must be read in stream order.
            created.read(buffer);
            this.elements.add(created);
        }

        // initialize is called only after every section has been read and added, passing this area
        // to each.
        Iterator iterator = this.elements.iterator();

        while(iterator.hasNext()) {
            WorldMapSection section = (WorldMapSection)iterator.next();
            section.initialize(this);
        }

    }

    /**
     * Same first-match scan as getMapPosition, reporting only whether any section's containsCoord
     * matched.
     */
    @ObfuscatedName("az")
    @ObfuscatedSignature(
        signature = "(IIII)Z",
        garbageValue = "2114827468"
    )
    public final boolean hasElementAt(int level, int x, int y) {
        Iterator iterator = this.elements.iterator();

        WorldMapSection section;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            section = (WorldMapSection)iterator.next();
        } while(!section.containsCoord(level, x, y));

        return true;
    }

    /**
     * The interface check uses the bounds-plus-section test of containsTile.
     */
    @Override
    public boolean surfaceContainsPosition(int x, int y) {
        return this.containsTile(x, y);
    }

    /**
     * Offers a byte array back for reuse; the whole decision runs under ByteArrayPool.lock. Four
     * fixed lengths each have a store array, filled at its counter's current value before the
     * counter rises: with a count of 3 the array lands in slot 3 and the count becomes 4. A
     * fixed-length array whose store is full falls through to the size table, as do other lengths;
     * if no size matches with room, nothing keeps it.
     */
    @ObfuscatedName("ao")
    @ObfuscatedSignature(
        signature = "([BB)V",
        garbageValue = "-6"
    )
    public static void releaseBuffer(byte[] bytes) {
        synchronized(ByteArrayPool.lock) {
            if(bytes.length == 100 && ByteArrayPool.pool250Count < ByteArrayPool.limit1000) {
                ByteArrayPool.pool1000[++ByteArrayPool.pool250Count - 1] = bytes;
            } else if(bytes.length == 5000 && ByteArrayPool.pool1000Count < ByteArrayPool.limit250) {
                ByteArrayPool.pool250[++ByteArrayPool.pool1000Count - 1] = bytes;
            } else if(bytes.length == 10000 && ByteArrayPool.pool50Count < ByteArrayPool.limit100) {
                ByteArrayPool.pool100[++ByteArrayPool.pool50Count - 1] = bytes;
            } else if(bytes.length == 30000 && ByteArrayPool.pool100Count < ByteArrayPool.limit50) {
                ByteArrayPool.pool50[++ByteArrayPool.pool100Count - 1] = bytes;
            } else {
                // The size table is only tried once CrmRegistry.byteArrayPools exists; the first
                // size with a matching length and a free slot takes the array.
                if(CrmRegistry.byteArrayPools != null) {
                    for(int sizeIndex = 0; sizeIndex < Palette.byteArrayPoolSizes.length; ++sizeIndex) {
                        if(bytes.length == Palette.byteArrayPoolSizes[sizeIndex] && IdentityKit.recolorFrom[sizeIndex] < CrmRegistry.byteArrayPools[sizeIndex].length) {
                            CrmRegistry.byteArrayPools[sizeIndex][IdentityKit.recolorFrom[sizeIndex]++] = bytes;
                            return;
                        }
                    }
                }

            }
        }
    }


    /**
     * Callers get a new Tile built from the stored origin, not the stored Tile itself.
     */
    @ObfuscatedName("cm")
    @ObfuscatedSignature(
        signature = "(Lkg;S)Lnz;"
    )
    public static Tile getOrigin(BufferRecycler data) {
        return data == null?new Tile(data.origin):(data != null?new Tile(data.origin):null);
    }

    @ObfuscatedName("hc")
    @ObfuscatedSignature(
        signature = "(Lkg;B)I"
    )
    public static int getAreaFileId(BufferRecycler data) {
        return data == null?data.minY:(data != null?data.areaFileId:0);
    }

    @ObfuscatedName("qn")
    @ObfuscatedSignature(
        signature = "(Lkg;I)I"
    )
    public static int getGroupId(BufferRecycler group) {
        return group == null?group.groupId * 34779515:(group != null?group.groupId:0);
    }

    @ObfuscatedName("tf")
    @ObfuscatedSignature(
        signature = "(Lkg;I)Z"
    )
    public static boolean isDefaultArea(BufferRecycler data) {
        return data.defaultArea;
    }

    @ObfuscatedName("ur")
    @ObfuscatedSignature(
        signature = "(Lkg;I)Ljava/lang/String;"
    )
    public static String getLabel(BufferRecycler data) {
        return data == null?data.name:(data != null?data.label:null);
    }
}
