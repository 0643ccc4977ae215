package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * A waypoint: the cycle it is reached at and its position, which is created with the state and
 * never replaced.
 */
@ObfuscatedName("sm")
public final class BufferState {

   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -449024203
   )
    int cycle;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lks;"
   )
   final PositionState position = new PositionState();

   BufferState() {
   }
}
