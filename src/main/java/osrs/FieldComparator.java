/*
 * Orders PriorityEntry objects by ascending stamp, keeping a reference to the LruList it was
 * created with.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rf")
final class FieldComparator implements Comparator {
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -242649963
   )
   static int counter;
   @ObfuscatedName("ka")
   @ObfuscatedSignature(
      signature = "[Lvf;"
   )
   static MapIcons[] items;
   @ObfuscatedSignature(
      signature = "Lro;"
   )
   private LruList owner;

   @ObfuscatedSignature(
      signature = "(Lro;)V"
   )
   FieldComparator(LruList owner) {
      this.owner = owner;
   }

   /**
    * Returns 1, -1 or 0 from direct comparisons of stamp; an argument that is not a PriorityEntry
    * throws ClassCastException.
    */
   @Override
   public final int compare(Object first, Object second) {
      return ((PriorityEntry)first).stamp > ((PriorityEntry)second).stamp?1:(((PriorityEntry)first).stamp < ((PriorityEntry)second).stamp?-1:0);
   }

   @Override
   public final boolean equals(Object other) {
      return super.equals(other);
   }
}
