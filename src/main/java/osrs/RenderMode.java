/*
 * Defines four fixed RenderMode instances that carry the values 0 to 3 through ValueHolder, plus
 * two static helpers. One helper extracts a bit field from an int. The other builds a temporary
 * scene location for an object id: it sizes the object's footprint by rotation, samples terrain
 * heights at its centre, builds the model, spawns the location in the current world view, and
 * fills the given ActorModel with timing, position and bounds.
 */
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

   /**
    * The constructor is private, so the four constants are the only instances.
    */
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
      // The unsigned shift drops the low four bits without sign extension, and the mask then keeps
      // the field; & binds looser than >>>.
      return col >>> 4 & BitMasks.byteMask;
   }

   @ObfuscatedName("jo")
   @ObfuscatedSignature(
      signature = "(IIIIIIIIIIIIILdx;I)V",
      garbageValue = "-1315165544"
   )
   static void buildLocEntity(int plane, int x, int y, int locType, int rotation, int layer, int id, int startDelay, int endDelay, int minOffsetX, int minOffsetY, int maxOffsetX, int maxOffsetY, ActorModel loc) {
      ObjectDef definition = ObjectDefs.get(id);

      int sizeX;
      int sizeY;
      // Rotations 1 and 3 are quarter turns, so the footprint's x and y sizes swap.
      if(rotation == 1 || rotation == 3) {
         sizeX = definition.sizeY;
         sizeY = definition.sizeX;
      } else {
         sizeX = definition.sizeX;
         sizeY = definition.sizeY;
      }

      // xi0/xi1 and yi0/yi1 are the tiles on either side of the footprint centre: for size 1 they
      // are x and x+1, and for size 2 both are x+1.
      int xi0 = x + (sizeX >> 1);
      int xi1 = x + (sizeX + 1 >> 1);
      int yi0 = y + (sizeY >> 1);
      int yi1 = y + (sizeY + 1 >> 1);
      int[][] heights = CacheLoader.currentWorldView.heights[plane];
      // average height of the four tiles around the centre of the footprint
      int centerHeight = heights[xi0][yi0] + heights[xi1][yi0] + heights[xi0][yi1] + heights[xi1][yi1] >> 2;
      // Scene coordinates are tile << 7 plus half the footprint; e.g. x 10 and sizeX 2 give 1280 +
      // 128 = 1408, the footprint centre.
      FrameState model = definition.getModel(locType, rotation, heights, (x << 7) + (sizeX << 6), centerHeight, (y << 7) + (sizeY << 6));
      if(model != null) {
         SceneLocs.spawnLoc(CacheLoader.currentWorldView, plane, x, y, layer, -1, 0, 0, 31, null, startDelay + 1, endDelay + 1);
         // The start and end cycles are absolute, with each delay added to the current
         // client.gameCycle.
         loc.startCycle = startDelay + client.gameCycle;
         loc.endCycle = endDelay + client.gameCycle;
         loc.locModel = model;
         loc.sceneX = (x << 7) + (sizeX << 6);
         loc.sceneY = (y << 7) + (sizeY << 6);
         loc.height = centerHeight;
         // The offsets are swapped into min-max order so that the bounds below keep minX <= maxX
         // and minY <= maxY.
         if(minOffsetX > maxOffsetX) {
            int i = minOffsetX;
            minOffsetX = maxOffsetX;
            maxOffsetX = i;
         }

         if(minOffsetY > maxOffsetY) {
            int tmp = minOffsetY;
            minOffsetY = maxOffsetY;
            maxOffsetY = tmp;
         }

         loc.minX = x + minOffsetX;
         loc.maxX = x + maxOffsetX;
         loc.minY = y + minOffsetY;
         loc.maxY = y + maxOffsetY;
      }

   }
}
