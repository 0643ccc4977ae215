package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("my")
public abstract class CacheValue extends CacheableNode {
   @ObfuscatedName("ah")
   final int kind;

    CacheValue(int kind) {
      this.kind = kind;
   }

   @ObfuscatedName("ah")
    abstract boolean isSoft();

   @ObfuscatedName("ao")
    abstract Object get();
}
