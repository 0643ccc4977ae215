/*
 * Abstract cached value with a fixed size given at construction; subclasses say whether they hold
 * the value softly and return it.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("my")
public abstract class CacheValue extends CacheableNode {
   @ObfuscatedName("ah")
   final int size;

    CacheValue(int size) {
      this.size = size;
   }

   @ObfuscatedName("ah")
    abstract boolean isSoft();

   @ObfuscatedName("ao")
    abstract Object get();
}
