package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("os")
public final class RenderMode implements ValueHolder {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Los;"
   )
   public static final RenderMode ONE = new RenderMode(1);
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Los;"
   )
   public static final RenderMode THREE = new RenderMode(3);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Los;"
   )
   public static final RenderMode ZERO = new RenderMode(0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Los;"
   )
   public static final RenderMode TWO = new RenderMode(2);
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 629776237
   )
   public final int value;

   private RenderMode(int value) {
      this.value = value;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getValue() {
      return this.value;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "130353676"
   )
   public static int extractMode(int col) {
      // Takes bits 4 to 11 of the packed value, e.g. 0x1A3 gives 0x1A.
      return col >>> 4 & BitMasks.byteMask;
   }

   @ObfuscatedName("jo")
   @ObfuscatedSignature(
      signature = "(IIIIIIIIIIIIILdx;I)V",
      garbageValue = "-1315165544"
   )
   static void buildLocEntity(int plane, int x, int y, int locType, int rotation, int uid, int id, int sceneObjectX, int sceneObjectY, int collisionRadius, int locMinX, int locMaxX, int locMaxY, ActorModel loc) {
      ObjectDef contour = ObjectDefs.get(id);

      int sizeX;
      int sizeY;
      // Rotations 1 and 3 turn the loc a quarter turn, so the footprint's width and depth swap.
      if(rotation == 1 || rotation == 3) {
         sizeX = contour.sizeY;
         sizeY = contour.sizeX;
      } else {
         sizeX = contour.sizeX;
         sizeY = contour.sizeY;
      }

      // Floor and ceiling of half the size pick the tiles either side of the centre; for size 3
      // both are x+1 and x+2 is never sampled, for size 2 they are x+1 both.
      int xi0 = x + (sizeX >> 1);
      int xi1 = x + (sizeX + 1 >> 1);
      int yi0 = y + (sizeY >> 1);
      int yi1 = y + (sizeY + 1 >> 1);
      int[][] fh = CacheLoader.currentWorldView.heights[plane];
      // average height of the four tiles around the centre of the footprint
      int y_0 = fh[xi0][yi0] + fh[xi1][yi0] + fh[xi0][yi1] + fh[xi1][yi1] >> 2;
      // Scene coordinates use 128 units per tile, so the centre is x*128 plus half the size in
      // tiles times 128; a 2x3 loc at tile (10,4) centres at (1408, 704).
      FrameState model = contour.getModel(locType, rotation, fh, (x << 7) + (sizeX << 6), y_0, (y << 7) + (sizeY << 6));
      if(model != null) {
         SceneLocs.spawnLoc(CacheLoader.currentWorldView, plane, x, y, uid, -1, 0, 0, 31, null, sceneObjectX + 1, sceneObjectY + 1);
         loc.startCycle = sceneObjectX + client.gameCycle;
         loc.endCycle = sceneObjectY + client.gameCycle;
         loc.locModel = model;
         loc.sceneX = (x << 7) + (sizeX << 6);
         loc.sceneY = (y << 7) + (sizeY << 6);
         loc.height = y_0;
         // Both bound pairs are sorted so that min never exceeds max, whichever order the caller
         // passed them in.
         if(collisionRadius > locMaxX) {
            int i = collisionRadius;
            collisionRadius = locMaxX;
            locMaxX = i;
         }

         if(locMinX > locMaxY) {
            int tmp = locMinX;
            locMinX = locMaxY;
            locMaxY = tmp;
         }

         loc.minX = x + collisionRadius;
         loc.maxX = x + locMaxX;
         loc.minY = y + locMinX;
         loc.maxY = y + locMaxY;
      }

   }
}
