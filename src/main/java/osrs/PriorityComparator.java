/*
 * Orders Prioritized objects by ascending priority. It also holds two static helpers: one parses
 * decimal ints, and one runs a selected spell target's action script and then clears the
 * selection.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kj")
public final class PriorityComparator implements Comparator {
   /**
    * Returns the difference of the priorities, e.g. 3 and 7 give -4. Gaps too large for an int
    * wrap around.
    */
   @Override
   public final int compare(Object first, Object second) {
      Prioritized left = (Prioritized)first;
      Prioritized right = (Prioritized)second;
      return left.getPriority() - right.getPriority();
   }

   /**
    * Same identity equality as Object.
    */
   @Override
   public final boolean equals(Object other) {
      return super.equals(other);
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;S)I",
      garbageValue = "13371"
   )
   public static int parseDecimalInt(CharSequence sequence) {
      // Parses the text as a base-10 int.
      return Hashing.parseRadixInt(sequence, 10);
   }

   @ObfuscatedName("lj")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-273163563"
   )
   static void processPendingAction() {
      // Runs once per set flag: the flag and selectedSpellItemId are cleared whether or not an action was
      // submitted.
      if(client.spellSelected) {
         Widget entry;
         // The child widget is found from targetWidgetId and selectedSpellChildIndex. A script
         // event is run only when that widget exists and has actionArgs.
         if((entry = ClanChannelImpl.widgetDefinitions.getSubEntry(ClickFlags.targetWidgetId, client.selectedSpellChildIndex)) != null && entry.actionArgs != null) {
            ClientScriptEvent action;
            (action = new ClientScriptEvent()).source = entry;
            action.args = entry.actionArgs;
            FriendEntry.runScriptEvent(action);
         }

         client.selectedSpellItemId = -1;
         client.spellSelected = false;
         MenuCallback.invalidate(entry);
      }

   }
}
