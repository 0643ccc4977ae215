/*
 * Wraps one int value, set only through the private constructor, so instances come only from
 * inside this class; HIGH holds 3. A static cache reference is also kept here.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sj")
public final class LevelType {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lsj;"
   )
   static final LevelType HIGH = new LevelType(3);
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1386616949
   )
   final int value;

   static {
      new LevelType(1);
   }

   private LevelType(int value) {
      this.value = value;
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lbk;"
   )
    static CacheReference cacheRef;
}
