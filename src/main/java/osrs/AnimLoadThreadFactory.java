/*
 * Creates threads for animation loading, and holds static helpers that share no state: a test for
 * one flag bit, an integer parser for any radix from 2 to 36, and a lookup into the player key
 * table.
 */
package osrs;

import java.util.concurrent.ThreadFactory;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fu")
final class AnimLoadThreadFactory implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable runnable) {
      // Every thread gets the same fixed name, so these workers can be told apart in thread dumps.
      return new Thread(runnable, "OSRS Maya Anim Load");
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(IB)Z",
      garbageValue = "39"
   )
   public static boolean isSpellTarget(int flags) {
      // Tests bit 21 of the flags; e.g. 0x200000 gives true, while 0x100000 gives false.
      return ((flags >> 21 & 1) != 0);
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;IZB)I",
      garbageValue = "0"
   )
   static int parseRadix(CharSequence text, int radix) {
      // A radix outside 2..36 is rejected before any character is read, since the digit mapping
      // below only covers 0-9 and a-z.
      if(radix >= 2 && radix <= 36) {
         boolean negative = false;
         boolean hasDigits = false;
         int result = 0;
         int length = text.length();

         for(int index = 0; index < length; ++index) {
            int digit = text.charAt(index);
            // A sign is accepted only at index 0. A '-' makes every later digit negative, so the
            // result builds downward and Integer.MIN_VALUE parses without wrapping.
            if(index == 0) {
               if(digit == 45) {
                  negative = true;
                  continue;
               }

               if(digit == 43) {
                  continue;
               }
            }

            // Maps '0'-'9' to 0-9, and both 'A'-'Z' and 'a'-'z' to 10-35, so letter case is
            // ignored; any other character throws.
            if(digit >= 48 && digit <= 57) {
               digit -= 48;
            } else if(digit >= 65 && digit <= 90) {
               digit -= 55;
            } else {
               if(digit < 97 || digit > 122) {
                  throw new NumberFormatException();
               }

               digit -= 87;
            }

            // A digit that is valid in base 36 can still be too large for this radix, e.g. '8'
            // with radix 8.
            if(digit >= radix) {
               throw new NumberFormatException();
            }

            if(negative) {
               digit = -digit;
            }

            // Overflow check
            int next;
            // Wrap-around is caught by dividing back. E.g. radix 10, result 214748364 and digit 8
            // give 2147483648, which wraps negative, and the quotient no longer equals the result.
            if((next = result * radix + digit) / radix != result) {
               throw new NumberFormatException();
            }

            result = next;
            hasDigits = true;
         }

         // Empty text, or text that is only a sign, arrives here with no digits consumed and is
         // rejected.
         if(!hasDigits) {
            throw new NumberFormatException();
         } else {
            return result;
         }
      } else {
         // The exception message is just the rejected radix.
         throw new IllegalArgumentException("" + radix);
      }
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(IB)J",
      garbageValue = "111"
   )
   public static long getEntryKey(int entry) {
      // An index outside Players.keys throws ArrayIndexOutOfBoundsException.
      return Players.keys[entry];
   }
}
