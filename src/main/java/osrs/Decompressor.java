package osrs;

import java.util.zip.Inflater;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ws")
public final class Decompressor {
   @ObfuscatedName("ay")
   Inflater inflater;

   /**
    * Builds an instance through the private constructor, which takes a single ignored byte.
    */
   public Decompressor() {
       this((byte)0);
   }

   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "1000000"
   )
   private Decompressor(byte dummy) {
   }
}
