/*
 * Hands out loaded worlds one at a time: nextWorld returns the world at the shared index and
 * advances it, or null once every loaded world has been returned.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ms")
public final class WorldQueue {
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = -4022445036769029259L
   )
   static long lastTick;

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(I)Lcx;",
      garbageValue = "461656985"
   )
   static GameWorld nextWorld() {
      // With 3 loaded worlds and index 2, returns worlds[2] and sets the index to 3; the next call
      // returns null and leaves the index at 3.
      return GameWorld.nextWorldIndex < GameWorld.loadedWorldCount?GameWorld.worlds[++GameWorld.nextWorldIndex - 1]:null;
   }
}
