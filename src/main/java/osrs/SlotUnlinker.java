/*
 * Holds one slot number read from a packet and, when applied, removes that slot from the banned
 * key and name arrays of an IndexedArrays. readPayload must run first; until then applyTo finds -1
 * and does nothing.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gp")
public final class SlotUnlinker extends BaseHandler {
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -133326581
   )
   private int index;
   @ObfuscatedName("dt")
   @ObfuscatedSignature(
      signature = "Lvi;"
   )
   static SceneObject registry;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private ScriptInstructions parent;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   SlotUnlinker(ScriptInstructions parent) {
      this.parent = parent;
      // -1 marks no slot until readPayload runs.
      this.index = -1;
   }

   // Removes the entry at index, shifting the following entries down by one.
   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void applyTo(IndexedArrays arrays) {
      int slot = this.index;
      // Out-of-range slots are ignored rather than raising an error.
      if(slot < 0 || slot >= arrays.bannedCount) {
         return;
      }

      arrays.bannedCount--;
      // Removing the only entry drops both arrays instead of shifting.
      if(arrays.bannedCount == 0) {
         arrays.bannedKeys = null;
         arrays.bannedNames = null;
      } else {
         if(arrays.bannedKeys != null) {
            // The count is already decremented, so count minus slot is the number of entries after
            // the slot: count 5, slot 1 moves entries 2..4 to 1..3.
            System.arraycopy(arrays.bannedKeys, slot + 1, arrays.bannedKeys, slot, arrays.bannedCount - slot);
         }

         if(arrays.bannedNames != null) {
            System.arraycopy(arrays.bannedNames, slot + 1, arrays.bannedNames, slot, arrays.bannedCount - slot);
         }

      }
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void readPayload(Buffer packet) {
      // Stored unchecked; applyTo does the range check.
      this.index = packet.readInt();
   }
}
