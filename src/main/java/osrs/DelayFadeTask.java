/*
 * Holds a MidiTask back for a fixed number of execute calls, counting them in elapsed and
 * reporting done once the count reaches delay.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rg")
public final class DelayFadeTask extends MidiTask {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -591086789
   )
   private int delay;
   /**
    * Never reset, so once finished the task keeps returning true.
    */
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = 575910451997902603L
   )
   private long elapsed;

   @ObfuscatedSignature(
      signature = "(Lrh;I)V"
   )
   public DelayFadeTask(MidiTask parent, int delay) {
      super(parent);
      this.delay = delay;
      this.name = "DelayFadeTask";
   }

   /**
    * For delay 3 the first three calls return false while elapsed goes from 0 to 3, and the fourth
    * returns true; a delay of zero or less finishes on the first call.
    */
   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "1892560666"
   )
   public final boolean execute() {
      if(this.elapsed < this.delay) {
         ++this.elapsed;
         return false;
      } else {
         return true;
      }
   }
}
