package osrs;

import java.util.ArrayList;

// Adds a member at the end of the channel's member list.
public final class ClanJoinEntry extends ChangeEntry {
	private String name;
	private int world;
	private byte rank;
	private ChangeSet owner;

	ClanJoinEntry(ChangeSet owner) {
		this.owner = owner;
	}

	@Override
	final void apply(ClanChannelImpl channel) {
		ClanMember member = new ClanMember();
		// With no name, displayName keeps the ClanMember default.
		if (this.name != null) {
			member.displayName = new ReflectionRef(this.name);
		}

		member.rank = this.rank;
		member.world = this.world;
		if (channel.members == null) {
			channel.members = new ArrayList();
		}

		channel.members.add(member);
		// Clearing this makes the sorted order be rebuilt to include the new member.
		channel.sortedMemberIndices = null;
	}

	@Override
	final void read(Buffer buffer) {
		// A marker of 255 means no long follows; otherwise the marker is the long's first byte.
		if (Buffer.readUnsignedByte(buffer) != 255) {
			// Stepping back lets the marker byte be read again as the long's first byte. The
			// long's value is discarded, as is the one at the end.
			--buffer.offset;
			buffer.readLong();
		}

		this.name = buffer.readNullableString();
		this.world = buffer.readUnsignedShort();
		this.rank = buffer.readByte();
		buffer.readLong();
	}
}
