package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * A count paired with its own DataBlock, which is created with the state and never replaced.
 */
@ObfuscatedName("sm")
public final class BufferState {

   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -449024203
   )
    int count;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lks;"
   )
   final PositionState buffer = new PositionState();

   BufferState() {
   }
}
