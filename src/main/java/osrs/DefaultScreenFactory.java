/*
 * Implements BufferFactory by returning a fresh SoundLock on every createPlayer call, and provides
 * a static setter that stores a Screen into ReferenceTable.current.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("am")
public final class DefaultScreenFactory implements BufferFactory {
   @ObfuscatedName("gl")
   static String cachedLabel;

   DefaultScreenFactory() {
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Lbq;",
      garbageValue = "70280008"
   )
   public final SoundLock createPlayer() {
      return new SoundLock();
   }

   @ObfuscatedName("oz")
   @ObfuscatedSignature(
      signature = "(Lcj;I)V",
      garbageValue = "286253951"
   )
   static void setCurrentScreen(Screen screen) {
      // The field is assigned only when the reference differs, so passing the current screen
      // leaves it untouched.
      if(ReferenceTable.current != screen) {
         ReferenceTable.current = screen;
      }

   }
}
