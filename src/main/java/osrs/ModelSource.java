/*
 * Implemented by anything that can hand back a SharedStore through getModel, so callers need not
 * know the concrete type.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tb")
public interface ModelSource {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Ltp;",
      garbageValue = "-2112494538"
   )
   SharedStore getModel();
}
