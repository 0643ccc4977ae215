/*
 * Cache value held through a SoftReference, so the garbage collector may clear it under memory
 * pressure, after which get returns null; isSoft always reports true.
 */
package osrs;

import java.lang.ref.SoftReference;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mt")
public final class SoftCacheEntry extends CacheValue {
   @ObfuscatedName("ay")
   private SoftReference reference;

   SoftCacheEntry(Object value, int kind) {
      // The kind argument becomes the inherited size field.
      super(kind);
      this.reference = new SoftReference(value);
   }

   @Override
   @ObfuscatedName("ah")
   final boolean isSoft() {
      return true;
   }

   @Override
   @ObfuscatedName("ao")
   final Object get() {
      return this.reference.get();
   }
}
