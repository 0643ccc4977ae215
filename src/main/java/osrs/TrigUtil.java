/*
 * Fixed-point sine and cosine tables plus two helpers: one adds context text to a TracedException,
 * and one sends a clan kick request for a member that passes index and rank checks.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("td")
public final class TrigUtil {
   @ObfuscatedName("ae")
   static final int[] cosTable;
   @ObfuscatedName("an")
   static final int[] sinTable;

   static {
      // 16384 entries each, holding the sine or cosine of index times a fixed step, scaled by
      // 16384 and truncated toward zero; index 0 gives sine 0 and cosine 16384.
      cosTable = new int[16384];
      sinTable = new int[16384];

      for(int index = 0; index < 16384; ++index) {
         sinTable[index] = (int)(16384.0D * Math.sin(index * 3.834951969714103E-4D));
         cosTable[index] = (int)(16384.0D * Math.cos(index * 3.834951969714103E-4D));
      }

   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/Throwable;Ljava/lang/String;)Lwg;"
   )
   public static TracedException wrapWithContext(Throwable cause, String context) {
      // An existing TracedException is reused so context builds up on one object. Context ending
      // in () is skipped, and other pieces are joined by single spaces, e.g. a then b gives a b.
      TracedException wrapped = cause instanceof TracedException?(TracedException)cause:new TracedException(cause, "");
      if(!context.endsWith("()")) {
         if(wrapped.context.length() != 0) {
            wrapped.context += " ";
         }

         wrapped.context += context;
      }

      return wrapped;
   }

   @ObfuscatedName("nj")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "399679247"
   )
   static final void kickClanMember(int groupIndex, int memberIndex) {
      ClanMember member;
      // Sends only when the channel exists, memberIndex is in range and that member's rank is -1;
      // otherwise nothing is sent.
      if(client.clanChannels[groupIndex] != null && memberIndex >= 0 && memberIndex < client.clanChannels[groupIndex].memberCount() && (member = (ClanMember)client.clanChannels[groupIndex].members.get(memberIndex)).rank == -1) {
         OutgoingPacket packet = PacketBuilder.create(ClientPacket.CLAN_KICK_USER, client.serverConnection.outgoingCipher);
         // The size byte counts the group byte, the two-byte member index and the encoded name.
         packet.buffer.writeByte(3 + PacketBuilder.stringSize(ReflectionRef.toDisplayName(member.displayName)));
         packet.buffer.writeByte(groupIndex);
         packet.buffer.writeShort(memberIndex);
         packet.buffer.writeCString(ReflectionRef.toDisplayName(member.displayName));
         client.serverConnection.enqueue(packet);
      }
   }
}
