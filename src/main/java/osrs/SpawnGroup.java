/*
 * Decodes a group record: a header read through the inherited read, two sets of entries, and a
 * list of nodes, each holding a tile and a type. An entry whose readHeader throws
 * IllegalStateException is skipped, so a set can end up smaller than its count. The nodes can also
 * leave out records marked as removed. The file also holds a sender for the clan member name
 * request packet.
 */
package osrs;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lv")
public final class SpawnGroup extends BufferRecycler {
	
	@ObfuscatedName("ak")
	List groupNodes;
	@ObfuscatedName("aa")
	HashSet primaryEntries;
	@ObfuscatedName("af")
	HashSet secondaryEntries;
	@ObfuscatedName("tb")
	@ObfuscatedGetter(
			intValue = -1291871039
	)
	static int groupCount;

	SpawnGroup() {
	}

	@ObfuscatedName("cs")
	@ObfuscatedSignature(
			signature = "(Lvy;ZI)V",
			garbageValue = "1912354326"
	)
	private void readGroupNodes(Buffer buffer, boolean includeRemoved) {
		// The node list is replaced on every call, not appended to.
		this.groupNodes = new LinkedList();
		int count = buffer.readUnsignedShort();

		for(int i = 0; i < count; ++i) {
			// Each node record is a nullable smart type, an int packed into a Tile, and a byte
			// where only the value 1 means removed.
			int type = Buffer.readSmartNullable(buffer);
			Tile tile = new Tile(buffer.readInt());
			boolean removed = Buffer.readUnsignedByte(buffer) == 1;
			// A removed node is kept only when includeRemoved is true; every other node is always
			// kept.
			if(includeRemoved || !removed) {
				this.groupNodes.add(new SpriteElement(null, tile, type, null));
			}
		}

	}

	@ObfuscatedName("xg")
	@ObfuscatedSignature(
			signature = "(Llv;Lvy;Lvy;IZI)V",
			garbageValue = "-1315466009"
	)
	public static void decodeInto(SpawnGroup group, Buffer buf1, Buffer buf2, int flags, boolean removed) {
		int count;
		int i;
		SetEntry setEntry;
		if(group == null) {
			group.read(buf1, flags);
			count = buf1.readVarInt();
			group.primaryEntries = new HashSet(count);

			for(i = 0; i < count; ++i) {
				WholeRegionData region = new WholeRegionData();

				try {
					region.readHeader(buf1);
				} catch (IllegalStateException e) {
					continue;
				}

				group.primaryEntries.add(region);
			}

			count = buf1.readUnsignedShort();
			group.secondaryEntries = new HashSet(count);

			for(i = 0; i < count; ++i) {
				setEntry = new SetEntry();

				try {
					setEntry.readHeader(buf1);
				} catch (IllegalStateException e) {
					continue;
				}

				group.secondaryEntries.add(setEntry);
			}

			group.readGroupNodes(buf1, removed);
		} else {
			// On this path only the header comes from buf1; both entry sets and the nodes are read
			// from buf2.
			group.read(buf1, flags);
			count = buf2.readUnsignedShort();
			// Here secondaryEntries receives WholeRegionData headers and primaryEntries receives
			// SetEntry headers, each set sized by its own unsigned short count.
			group.secondaryEntries = new HashSet(count);

			for(i = 0; i < count; ++i) {
				WholeRegionData region = new WholeRegionData();

				try {
					region.readHeader(buf2);
				} catch (IllegalStateException e) {
					continue;
				}

				group.secondaryEntries.add(region);
			}

			count = buf2.readUnsignedShort();
			group.primaryEntries = new HashSet(count);

			for(i = 0; i < count; ++i) {
				setEntry = new SetEntry();

				try {
					setEntry.readHeader(buf2);
				} catch (IllegalStateException e) {
					continue;
				}

				group.primaryEntries.add(setEntry);
			}

			group.readGroupNodes(buf2, removed);
		}

	}

	@ObfuscatedName("na")
	@ObfuscatedSignature(
			signature = "(III)V",
			garbageValue = "736875172"
	)
	static final void sendNameRequest(int channel, int clanMember) {
		ClanChannelImpl currentChannel = null;
		// A negative channel selects GlobalList.channel instead of a slot in clanChannels.
		if(channel >= 0) {
			currentChannel = client.clanChannels[channel];
		} else {
			currentChannel = GlobalList.channel;
		}

		// Nothing is sent when no channel is found or clanMember is out of range.
		if(currentChannel != null && clanMember >= 0 && clanMember < currentChannel.memberCount()) {
			ClanMember member = (ClanMember)currentChannel.members.get(clanMember);
			// A request goes out only for a member whose rank is -1.
			if(member.rank == -1) {
				String username = ReflectionRef.toDisplayName(member.displayName);
				OutgoingPacket packet;
				(packet = PacketBuilder.create(ClientPacket.CLAN_MEMBER_NAME, client.serverConnection.outgoingCipher)).buffer.writeByte(3 + PacketBuilder.stringSize(username));
				packet.buffer.writeByte(channel);
				packet.buffer.writeShort(clanMember);
				packet.buffer.writeCString(username);
				client.serverConnection.enqueue(packet);
			}
		}

	}
}
