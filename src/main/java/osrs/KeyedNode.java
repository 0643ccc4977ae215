/*
 * A NameableEntry whose order against another entry comes from an int sortKey, not from its name.
 */
package osrs;

import net.runelite.api.Ignore;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sy")
public final class KeyedNode extends NameableEntry implements Ignore {
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = 1811218597
   )
   static int sequence;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1452578339
   )
   int sortKey;

   KeyedNode() {
   }

   /**
    * Negative when this entry's sortKey is smaller, e.g. keys 3 and 7 give -4; the argument must
    * be a KeyedNode or the cast throws.
    */
   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lso;I)I",
      garbageValue = "1212702091"
   )
   public final int compareNames(NameableEntry entry) {
      KeyedNode other = (KeyedNode)entry;
      return this.sortKey - other.sortKey;
   }
}
