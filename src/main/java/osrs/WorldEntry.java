/*
 * Named registry entry for a chat player, adding a world number, a slot and an index. The world
 * starts at -1. hasWorld counts only positive values as a world, and setWorldAndIndex updates
 * world and index together.
 */
package osrs;

import net.runelite.api.ChatPlayer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("su")
public class WorldEntry extends NameableEntry implements ChatPlayer {
   @ObfuscatedName("ko")
   @ObfuscatedGetter(intValue = 130611919)
   static int lastPositionX;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(intValue = -609922555)
   public int world = -1;
   @ObfuscatedName("ae")
   public int slot;
   @ObfuscatedName("an")
   @ObfuscatedGetter(intValue = -1806970475)
   public int index;

   WorldEntry() {
   }

   @ObfuscatedName("bc")
   @ObfuscatedSignature(signature = "(B)Z", garbageValue = "11")
   public final boolean hasWorld() {
      // Strictly positive, so both the initial -1 and 0 return false.
      return this.world > 0;
   }

   @ObfuscatedName("bp")
   @ObfuscatedSignature(signature = "(III)V", garbageValue = "391643508")
   final void setWorldAndIndex(int world, int index) {
      this.world = world;
      this.index = index;
   }

   @Override
   public int getWorld() {
      return this.world;
   }

   @ObfuscatedName("zd")
   @ObfuscatedSignature(signature = "(Lsu;B)I")
   public static int getWorldOrDefault(WorldEntry entry) {
      // For a non-null entry, returns its world field.
      return entry == null?entry.slot * -609922555:entry.world;
   }
}
