/*
 * Abstract store for one region's per-tile map data: floor ids, overlay ids, types and
 * orientations by layer, and placed objects by layer. load fetches the file named by mapFileId and
 * landscapeFileId through an IndexChecker and hands it to the subclass's decode, which can use
 * readTile for each tile record. The loaded and decoded flags are set together in load and cleared
 * together in clear, so isLoaded is the gate against decoding twice. The arrays are not allocated
 * here, so they must exist before readTile writes into them. The file also holds a borrow helper
 * for the SceneProjector pool.
 */
package osrs;

import java.util.LinkedList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lu")
public abstract class RegionBase {
   @ObfuscatedName("aa")
   byte[][][] overlayTypes;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -171903861
   )
   int targetRegionX;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1971140289
   )
   int targetRegionY;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 780184599
   )
   int planes;
   @ObfuscatedName("af")
   short[][][] overlayIds;
   @ObfuscatedName("ag")
   private boolean loaded;
   @ObfuscatedName("ak")
   byte[][][] overlayOrientations;
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "[[[[Llx;"
   )
   SceneTile[][][][] objects;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1746108165
   )
   int baseLevel;
   @ObfuscatedName("aq")
   short[][][] floorIds;
   /**
    * Stays -1, like mapFileId, until a subclass sets it; load passes both values to getFile.
    */
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -921447447
   )
   int landscapeFileId = -1;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -432409417
   )
   int sourceRegionY;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = -1411211197
   )
   int mapFileId = -1;
   @ObfuscatedName("av")
   private boolean decoded;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -950004071
   )
   int sourceRegionX;
   @ObfuscatedName("jq")
   @ObfuscatedGetter(
      intValue = 930710513
   )
   static int sharedCounter;

   RegionBase() {
      new LinkedList();
      this.loaded = false;
      this.decoded = false;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lvy;B)V",
      garbageValue = "-46"
   )
   abstract void decode(Buffer buffer);

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "-1510656174"
   )
   final boolean isLoaded() {
      return this.loaded && this.decoded;
   }

   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "(Lpq;I)V",
      garbageValue = "1797083612"
   )
   final void load(IndexChecker index) {
      // Once isLoaded is true, further calls return at once without fetching the file again.
      if (!this.isLoaded()) {
         byte[] data = index.getFile(this.mapFileId, this.landscapeFileId);
         // When getFile returns null, both flags stay false, so a later call tries again.
         if (data != null) {
            // decode runs before the flags are set, so if it throws the region still reports as
            // not loaded.
            this.decode(new Buffer(data));
            this.loaded = true;
            this.decoded = true;
         }
      }

   }

   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "(IILvy;B)V",
      garbageValue = "4"
   )
   final void readTile(int x, int y, Buffer buffer) {
      int flags;
      // A flag byte of 0 marks an empty tile, and no more bytes are read for it.
      if ((flags = Buffer.readUnsignedByte(buffer)) != 0) {
         // Bit 0 marks a tile with only a floor id and an optional single overlay id.
         if ((flags & 1) != 0) {
            int overlayFlag = flags & 2;
            boolean hasOverlay = false;
            if(overlayFlag != 0) {
               hasOverlay = true;
            }
            if (hasOverlay) {
               // In this short form the overlay id is read before the floor id, while the long
               // form reads the floor id first; the order must match the stream.
               this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort();
            }

            this.floorIds[0][x][y] = (short)buffer.readUnsignedShort();
         } else {
            // Bits 3 and 4 hold the object layer count minus one; flags 0x0C gives (0x0C & 24) >>
            // 3 = 1, so 2 layers.
            int layers = (flags & 24) >> 3;
            layers++;
            int overlayFlag = flags & 2;
            boolean hasOverlays = false;
            if(overlayFlag != 0) {
               hasOverlays = true;
            }

            int objectFlag = flags & 4;
            boolean hasObjects = false;
            if(objectFlag != 0) {
               hasObjects = true;
            }
            this.floorIds[0][x][y] = (short)buffer.readUnsignedShort();
            int count;
            if (hasOverlays) {
               // The overlay count comes from its own byte, not from layers; each entry reads an
               // id, and reads a shape byte only when the id is nonzero.
               count = Buffer.readUnsignedByte(buffer);

               for(int layer = 0; layer < count; ++layer) {
                  int overlayId;
                  if ((overlayId = buffer.readUnsignedShort()) != 0) {
                     this.overlayIds[layer][x][y] = (short)overlayId;
                     int shape = Buffer.readUnsignedByte(buffer);
                     // The shape byte is split with its upper six bits as the type and its low two
                     // bits as the orientation; a shape of 13 gives type 3 and orientation 1.
                     this.overlayTypes[layer][x][y] = (byte)(shape >> 2);
                     this.overlayOrientations[layer][x][y] = (byte)(shape & 3);
                  }
               }
            }

            if (hasObjects) {
               for(int layer = 0; layer < layers; ++layer) {
                  // Each object layer reads its own count byte; a count of 0 leaves that layer's
                  // entry for this tile as it was.
                  if ((count = Buffer.readUnsignedByte(buffer)) != 0) {
                     SceneTile[] tiles = this.objects[layer][x][y] = new SceneTile[count];

                     for(int index = 0; index < count; ++index) {
                        int objectId = Buffer.readSmartNullable(buffer);
                        int shape = Buffer.readUnsignedByte(buffer);
                        tiles[index] = new SceneTile(objectId, shape >> 2, shape & 3);
                     }
                  }
               }
            }

         }
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Lqe;",
      garbageValue = "1411520419"
   )
   public static SceneProjector borrowPool() {
      // Reuses the projector at the top of the pool after a reset, or makes a new one when the
      // pool is empty; the lock on the pool array guards poolSize.
      SceneProjector projector;
      synchronized(SceneProjector.pool) {
         if (SceneProjector.poolSize == 0) {
            projector = new SceneProjector();
         } else {
            // poolSize is lowered first, so with 3 pooled projectors this resets and returns
            // pool[2] and leaves poolSize at 2.
            SceneProjector.pool[--SceneProjector.poolSize].reset();
            projector = SceneProjector.pool[SceneProjector.poolSize];
         }
      }

      return projector;
   }

   @ObfuscatedName("lh")
   @ObfuscatedSignature(
      signature = "(Llu;I)V"
   )
   public static void clear(RegionBase region) {
      if (region == null) {
         region.overlayIds = null;
         region.overlayIds = null;
         region.overlayTypes = null;
         region.overlayTypes = null;
         region.objects = null;
         region.loaded = false;
         region.decoded = false;
      } else {
         // Dropping the arrays and both flags makes isLoaded false, so the next load fetches and
         // decodes the file again.
         region.floorIds = null;
         region.overlayIds = null;
         region.overlayTypes = null;
         region.overlayOrientations = null;
         region.objects = null;
         region.loaded = false;
         region.decoded = false;
      }
   }
}
