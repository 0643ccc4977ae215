/*
 * Records that a clan member left and removes them when applied. read takes a member index, skips
 * a byte and consumes an optional long that is not kept. apply looks the member up by that index
 * and posts a ClanMemberLeft event before removing the member. The static loadDefinition caches
 * decoded scripts under id << 16.
 */
package osrs;

import net.runelite.api.events.ClanMemberLeft;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gw")
public final class ClanLeaveEntry extends ChangeEntry {
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = 965396529
	)
	private int memberIndex;
	@ObfuscatedSignature(
		signature = "Lgv;"
	)
	private ChangeSet owner;

	@ObfuscatedSignature(
		signature = "(Lgv;)V"
	)
	ClanLeaveEntry(ChangeSet owner) {
		this.owner = owner;
		// -1 marks an entry whose index has not been read yet.
		this.memberIndex = -1;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lgk;I)V",
		garbageValue = "-1263140647"
	)
	final void apply(ClanChannelImpl channel) {
		int index = this.memberIndex;
		ClanMember member = (ClanMember)channel.getMembers().get(index);
		// The event is posted while the member is still in the list, so listeners can read it.
		client.clientInstance.getCallbacks().post(new ClanMemberLeft(channel, member));
		channel.members.remove(index);
		// Clearing the sorted indices forces them to be rebuilt after the removal.
		channel.sortedMemberIndices = null;
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvy;I)V",
		garbageValue = "1969161379"
	)
	final void read(Buffer packet) {
		this.memberIndex = packet.readUnsignedShort();
		Buffer.readUnsignedByte(packet);
		// Peeks one byte. 255 means no long follows. Any other value is the long's first byte, so
		// the offset steps back before reading all eight.
		int marker = Buffer.readUnsignedByte(packet);
		if (marker != 255) {
			--packet.offset;
			packet.readLong();
		}

	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(III)Ldm;",
		garbageValue = "642980328"
	)
	static Script loadDefinition(int id) {
		// For example, id 5 gives the cache key 327680.
		Script cached = (Script)Script.cache.get(id << 16);
		if (cached != null) {
			return cached;
		} else {
			String name = String.valueOf(id);
			int groupId = IndexChecker.getGroupId(ChangeSet.clientDataArchive, name);
			if (groupId == -1) {
				return null;
			} else {
				byte[] data = IndexChecker.getFlatFile(ChangeSet.clientDataArchive, groupId);
				if (data != null) {
					// Missing groups, null data and data of one byte or less return null without
					// caching, so those ids are looked up again on every call.
					if (data.length <= 1) {
						return null;
					} else {
						Script decoded = ScriptComparator.decodeScript(data);
						Script.cache.put(decoded, id << 16);
						return decoded;
					}
				} else {
					return null;
				}
			}
		}
	}
}
