/*
 * Carries four values read from a packet and, when applied, passes them on to
 * IndexedArrays.setMemberBits for the target.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fy")
public final class SlotOp extends BaseHandler {
   @ObfuscatedName("kl")
   @ObfuscatedSignature(
      signature = "[Lvi;"
   )
   static SceneObject[] mapSceneIcons;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 131804473
   )
   private int slot;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -1315825767
   )
   private int key;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1080477081
   )
   private int mode;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -321006807
   )
   private int size;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private ScriptInstructions parent;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   SlotOp(ScriptInstructions parent) {
      this.parent = parent;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void applyTo(IndexedArrays arrays) {
      // The arguments go in the order key, size, mode, slot, which differs from the order they are
      // read.
      IndexedArrays.setMemberBits(arrays, this.key, this.size, this.mode, this.slot);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void readPayload(Buffer packet) {
      // Two 32-bit ints, key then size, followed by two unsigned bytes, mode then slot, each in
      // 0..255.
      this.key = packet.readInt();
      this.size = packet.readInt();
      this.mode = Buffer.readUnsignedByte(packet);
      this.slot = Buffer.readUnsignedByte(packet);
   }
}
