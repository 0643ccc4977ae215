/*
 * An abstract decoder that subclasses must fill in with three operations: reading a block of a
 * given length into a PositionState, decoding with a BufferState and a length, and applying over a
 * start-to-end range.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sp")
public abstract class BlockDecoder {

   BlockDecoder() {
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lks;IIB)Z",
      garbageValue = "-65"
   )
   abstract boolean readInto(PositionState block, int length);

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lks;Lsm;II)V",
      garbageValue = "-1318895003"
   )
   abstract void decode(PositionState block, BufferState state, int length);

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "1212488341"
   )
   abstract void apply(int start, int end);
}
