/*
 * Plain holder of two byte arrays and several int counters, all package-private and filled in by
 * other code. The constructor takes no arguments, so every field starts at Java's default of zero
 * or null.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mx")
public final class DataBlock {
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 246929063
   )
   int count;
   @ObfuscatedName("ae")
   int offset;
   @ObfuscatedName("ah")
   byte[] data;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -336895271
   )
   int start;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1257101919
   )
   int end;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -602901779
   )
   int position;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = 1746213989
   )
   int limit;
   @ObfuscatedName("ay")
   byte[] extra;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1079016675
   )
   int capacity;

   DataBlock() {
   }
}
