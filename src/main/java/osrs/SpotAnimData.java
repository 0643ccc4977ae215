/*
 * Holds one spot animation on an actor: its id, height, width, animation frame and a cycle value.
 * ActorSpotAnim getters and setters read and change them, and as a CacheableNode the object can be
 * held in a cache. It also carries a static check on the values 0 and 1.
 */
package osrs;

import net.runelite.api.ActorSpotAnim;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("st")
public final class SpotAnimData extends CacheableNode implements ActorSpotAnim {
   @ObfuscatedName("ad")
   @ObfuscatedGetter(intValue = -1740359659)
   public int height = 0;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(intValue = -278757699)
   public int frame = 0;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(intValue = 1335130825)
   public int width = 0;
   /**
    * Starts at -1, but the constructor always overwrites it.
    */
   @ObfuscatedName("ay")
   @ObfuscatedGetter(intValue = -937097891)
   public int id = -1;
   @ObfuscatedName("az")
   @ObfuscatedGetter(intValue = 1989211229)
   public int cycle = 0;

   /**
    * Argument order is id, height, width, frame. Width has no getter or setter in this class.
    */
   public SpotAnimData(int id, int height, int width, int frame) {
      this.id = id;
      this.height = height;
      this.width = width;
      this.frame = frame;
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final void setHeight(int height) {
      this.height = height;
   }

   @Override
   public final int getId() {
      return this.id;
   }

   @Override
   public final int getFrame() {
      return this.frame;
   }

   @Override
   public final void setFrame(int frame) {
      this.frame = frame;
   }

   @Override
   public final void setId(int id) {
      this.id = id;
   }

   @Override
   public final int getCycle() {
      return this.cycle;
   }

   @Override
   public final void setCycle(int cycle) {
      this.cycle = cycle;
   }

   // 0 for the values 0 and 1, -1 for anything else
   @ObfuscatedName("ay")
   @ObfuscatedSignature(signature = "(II)I", garbageValue = "2122686881")
   public static int validateBit(int value) {
      return value >= 0 && value <= 1?0:-1;
   }
}
