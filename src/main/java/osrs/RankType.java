/*
 * A closed set of three rank constants, each pairing a rank with an index. In all three the two
 * match: LOW 0, HIGH 1, MEDIUM 2.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sn")
public final class RankType implements ValueHolder {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lsn;"
   )
   public static final RankType HIGH = new RankType(1, 1);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lsn;"
   )
   static final RankType LOW = new RankType(0, 0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lsn;"
   )
   public static final RankType MEDIUM = new RankType(2, 2);
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 1060015231
   )
   private int rank;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -1387065079
   )
   private int index;

   private RankType(int rank, int index) {
      this.rank = rank;
      this.index = index;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getValue() {
      // Returns the index, not the rank. The constructor takes rank first, the reverse of
      // PriorityType's argument order.
      return this.index;
   }
}
