/*
 * Computes an int's bit length by binary search, shifting by 16, 8, 4, 2 and 1 bits in turn and
 * adding the leftover 0 or 1 at the end.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mv")
public final class BitMath {
   // Number of bits needed to hold the value; negative values count as 32 bits.
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "-1617562708"
   )
   public static int bitLength(int value) {
      int bits = 0;
      if(value < 0 || value >= 0x10000) {
         value >>>= 16;
         bits += 16;
      }

      if(value >= 256) {
         value >>>= 8;
         bits += 8;
      }

      if(value >= 16) {
         value >>>= 4;
         bits += 4;
      }

      if(value >= 4) {
         value >>>= 2;
         bits += 2;
      }

      if(value > 0) {
         value >>>= 1;
         ++bits;
      }

      // For 5, the >= 4 step leaves 1 with bits 2, and the last step leaves 0 with bits 3, so 3 is
      // returned; 0 skips every step and returns 0.
      return bits + value;
   }
}
