/*
 * Decodes one clan-member update from a packet, then writes the decoded rank, world and name into
 * the member at the decoded index in a clan channel. Applying clears the channel's sorted index
 * array, because a renamed or re-ranked member can change the order. Also holds setup for
 * size-keyed byte-array pools and a widget readiness check.
 */
package osrs;

import java.util.Collections;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ga")
public final class ClanMemberUpdate extends ChangeEntry {
   @ObfuscatedName("ah")
   private byte rank;
   @ObfuscatedName("ao")
   private String name;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1594708939
   )
   private int channelIndex;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 789016747
   )
   private int worldId;
   @ObfuscatedSignature(
      signature = "Lgv;"
   )
   private ChangeSet parent;

   @ObfuscatedSignature(
      signature = "(Lgv;)V"
   )
   ClanMemberUpdate(ChangeSet parent) {
      this.parent = parent;
      // -1 marks the index as unread, so read must run before apply.
      this.channelIndex = -1;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgk;I)V",
      garbageValue = "-1263140647"
   )
   final void apply(ClanChannelImpl channel) {
      ClanMember member;
      (member = (ClanMember)channel.members.get(this.channelIndex)).rank = this.rank;
      member.world = this.worldId;
      // A new name reference is built from the decoded name, rather than changing the old one.
      member.displayName = new ReflectionRef(this.name);
      channel.sortedMemberIndices = null;
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "1969161379"
   )
   final void read(Buffer packet) {
      // Wire order: a skipped byte, 16-bit index, signed rank byte, 16-bit world, a skipped 64-bit
      // value, the name, and a trailing skipped byte. The skipped reads keep the buffer aligned
      // for whatever follows.
      Buffer.readUnsignedByte(packet);
      this.channelIndex = packet.readUnsignedShort();
      this.rank = packet.readByte();
      this.worldId = packet.readUnsignedShort();
      packet.readLong();
      this.name = packet.readCString();
      Buffer.readUnsignedByte(packet);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "([I[II)V",
      garbageValue = "-1302635542"
   )
   public static void initByteArrayPools(int[] sizes, int[] counts) {
      // Pool i gets buffer size sizes[i] and counts[i] empty slots. counts must be at least as
      // long as sizes, or the loop throws.
      Palette.byteArrayPoolSizes = sizes;
      IdentityKit.flags = new int[sizes.length];
      CrmRegistry.byteArrayPools = new byte[sizes.length][][];

      for(int index = 0; index < Palette.byteArrayPoolSizes.length; ++index) {
         CrmRegistry.byteArrayPools[index] = new byte[counts[index]][];
         ByteArrayPool.sizes.add(Integer.valueOf(sizes[index]));
      }

      // The shared size list is sorted after filling, so readers see ascending sizes whatever the
      // input order.
      Collections.sort(ByteArrayPool.sizes);
   }

   @ObfuscatedName("om")
   @ObfuscatedSignature(
      signature = "(Lna;I)Z",
      garbageValue = "-812239853"
   )
   static boolean isReady(Widget widget) {
      return widget.ready;
   }
}
