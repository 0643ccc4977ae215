/*
 * A friend-list entry that adds pinned and locked flags. compareNames uses them to set the list
 * order: friends on the client's current world come first, then other online friends, then offline
 * ones. Ties are broken by pinned, then locked, then the sort index.
 */
package osrs;

import net.runelite.api.Friend;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Friend-list entry adding pinned and locked flags to the world and sort data from WorldEntry.
 */
@ObfuscatedName("sk")
public final class FriendEntry extends WorldEntry implements Friend {

   @ObfuscatedName("ah")
   boolean locked;
   @ObfuscatedName("ay")
   boolean pinned;

   FriendEntry() {
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lso;I)I",
      garbageValue = "1212702091"
   )
    public final int compareNames(NameableEntry entry) {
      FriendEntry other = (FriendEntry)entry;
      if(super.world == client.currentWorld && client.currentWorld != other.world) {
         return -1;
      } else if(client.currentWorld == other.world && this.world != client.currentWorld) {
         return 1;
      } else if(this.world != 0 && other.world == 0) {
         return -1;
      } else if(other.world != 0 && this.world == 0) {
         return 1;
      } else if(this.pinned && !other.pinned) {
         return -1;
      } else if(!this.pinned && other.pinned) {
         return 1;
      } else if(this.locked && !other.locked) {
         return -1;
      } else if(!this.locked && other.locked) {
         return 1;
      } else {
         // Here both entries are online or both are offline, because the world checks above return
         // in every other case. Online entries order by ascending index and offline ones by
         // descending index. With indices 3 and 7, an online pair gives 3 - 7 = -4 and an offline
         // pair gives 7 - 3 = 4.
         return super.world != 0?super.index - other.index:other.index - super.index;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ldf;I)V",
      garbageValue = "1647806636"
   )
    public static void runScriptEvent(ClientScriptEvent event) {
      // Runs the event's script with an op limit of 500000, warning at 475000.
      BaseHandler.runCallback(event, 500000, 475000);
   }

}
