/*
 * A closed set of three priority constants, each pairing an index with a value. getValue returns
 * the value, which equals the index for all three: LOW 0, HIGH 1, MEDIUM 2. The private
 * constructor keeps outside code from creating more. The static helper setStreams stores two
 * archive checkers into ArchiveSet.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sl")
public final class PriorityType implements ValueHolder {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lsl;"
   )
   public static final PriorityType HIGH = new PriorityType(1, 1);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lsl;"
   )
   public static final PriorityType LOW = new PriorityType(0, 0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lsl;"
   )
   public static final PriorityType MEDIUM = new PriorityType(2, 2);
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1464190671
   )
   private int value;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -2128852175
   )
   private int index;

   private PriorityType(int index, int value) {
      this.index = index;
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

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;I)V",
      garbageValue = "-1410969698"
   )
    public static void setStreams(IndexChecker primary, IndexChecker secondary) {
      // Both values are assigned as given, with no checks, and the secondary is set after the
      // primary.
      ArchiveSet.primary = primary;
      ArchiveSet.secondary = secondary;
   }
}
