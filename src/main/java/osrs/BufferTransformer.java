/*
 * Declares one operation that maps a Buffer to a Buffer; implementations decide how the contents
 * change.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ao")
public interface BufferTransformer {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;)Lvy;"
   )
   Buffer transform(Buffer buffer);
}
