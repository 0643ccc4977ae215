/*
 * Maps one 8x8 chunk of source tiles onto a chunk of map coordinates, with the source region and
 * chunk on one side and the map region and chunk on the other. read fills the ten fields in a
 * fixed stream order. containsCoord and getMapPosition work from source to map, while
 * containsPosition and getCoord work back from map to source. initialize widens shared bounds to
 * take in this section's map region. The file also holds a helper that hands out a fresh outgoing
 * packet.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lt")
public final class TileArea implements WorldMapSection {
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 1683391381
   )
   private int mapChunkY;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1654093091
   )
   private int mapRegionX;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = -2112018911
   )
   private int chunkX;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1575321749
   )
   private int planeCount;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1951986327
   )
   private int mapRegionY;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 277246349
   )
   private int regionY;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 1031370985
   )
   private int mapChunkX;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -1050491983
   )
   private int chunkY;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1775251119
   )
   private int minPlane;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 947655803
   )
   private int regionX;

   TileArea() {
   }

   // Maps a coordinate inside the map chunk to the matching tile of the source chunk.
   @Override
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(III)Lnz;",
      garbageValue = "-425070677"
   )
   public final Tile getCoord(int x, int y) {
      if (!this.containsPosition(x, y)) {
         return null;
      } else {
         // With regionX 50, chunkX 2, mapRegionX 10 and mapChunkX 3, map x 666 gives 3200 - 640 +
         // 16 - 24 + 666 = 3218.
         int tileX = 64 * this.regionX - 64 * this.mapRegionX + (8 * this.chunkX - 8 * this.mapChunkX) + x;
         int tileY = 64 * this.regionY - 64 * this.mapRegionY + y + (8 * this.chunkY - 8 * this.mapChunkY);
         // The tile always takes minPlane, even when planeCount covers more than one plane.
         return new Tile(this.minPlane, tileX, tileY);
      }
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIB)Z",
      garbageValue = "53"
   )
   public final boolean containsCoord(int plane, int x, int y) {
      // The plane range is half-open, so minPlane 1 with planeCount 2 accepts planes 1 and 2 only.
      if (plane >= this.minPlane && plane < this.minPlane + this.planeCount) {
         // The source chunk spans 8 tiles on each axis; with regionX 50 and chunkX 2, x must lie
         // from 3216 to 3223.
         return x < 64 * this.regionX + 8 * this.chunkX ? false : (x > 64 * this.regionX + 8 * this.chunkX + 7 ? false : (y < 64 * this.regionY + 8 * this.chunkY ? false : y <= 64 * this.regionY + 8 * this.chunkY + 7));
      } else {
         return false;
      }
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1542767096"
   )
   public final void read(Buffer buffer) {
      // The fields are read in stream order, each source value before its map value; changing the
      // order shifts every later field.
      this.minPlane = Buffer.readUnsignedByte(buffer);
      this.planeCount = Buffer.readUnsignedByte(buffer);
      this.regionX = buffer.readUnsignedShort();
      this.chunkX = Buffer.readUnsignedByte(buffer);
      this.regionY = buffer.readUnsignedShort();
      this.chunkY = Buffer.readUnsignedByte(buffer);
      this.mapRegionX = buffer.readUnsignedShort();
      this.mapChunkX = Buffer.readUnsignedByte(buffer);
      this.mapRegionY = buffer.readUnsignedShort();
      this.mapChunkY = Buffer.readUnsignedByte(buffer);
   }

   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IIIB)[I",
      garbageValue = "1"
   )
   public final int[] getMapPosition(int plane, int x, int y) {
      if (!this.containsCoord(plane, x, y)) {
         return null;
      } else {
         // This is the inverse of getCoord: source x 3218 with the values above gives 640 - 3200 +
         // 3218 + 24 - 16 = 666, keeping the offset of 2 within the chunk.
         int[] coords = new int[]{64 * this.mapRegionX - 64 * this.regionX + x + (8 * this.mapChunkX - 8 * this.chunkX), y + (64 * this.mapRegionY - 64 * this.regionY) + (8 * this.mapChunkY - 8 * this.chunkY)};
         return coords;
      }
   }

   /**
    * Widens the given bounds to include this section's map region coordinates; chunk offsets play
    * no part, so the bounds move in whole regions.
    */
   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lkg;B)V",
      garbageValue = "43"
   )
   public final void initialize(BufferRecycler bounds) {
      if(bounds.minX * -706980989 > this.mapRegionX) {
         bounds.minX = this.mapRegionX * 2061751083;
      }

      if(bounds.maxX < this.mapRegionX) {
         bounds.maxX = this.mapRegionX;
      }

      if(bounds.minY > this.mapRegionY) {
         bounds.minY = this.mapRegionY;
      }

      if(bounds.maxY < this.mapRegionY) {
         bounds.maxY = this.mapRegionY;
      }

   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)Z",
      garbageValue = "309361520"
   )
   public final boolean containsPosition(int x, int y) {
      // The map chunk spans 8 tiles on each axis; with mapRegionX 10 and mapChunkX 3, x must lie
      // from 664 to 671.
      return x < 64 * this.mapRegionX + 8 * this.mapChunkX ? false : (x > 64 * this.mapRegionX + 8 * this.mapChunkX + 7 ? false : (y < 64 * this.mapRegionY + 8 * this.mapChunkY ? false : y <= 64 * this.mapRegionY + 8 * this.mapChunkY + 7));
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(S)Lmb;",
      garbageValue = "21848"
   )
   public static OutgoingPacket createPacket() {
      // Takes a packet from OutgoingPacket.acquire, clears its packet type and length, and gives
      // it a new Packet buffer built with 5000.
      OutgoingPacket packet;
      (packet = OutgoingPacket.acquire()).clientPacket = null;
      packet.typeLength = 0;
      packet.buffer = new Packet(5000);
      return packet;
   }
}
