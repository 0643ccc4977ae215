package osrs;

// Overwrites rank, world and name on the member at an index (the older layout of ClanMemberUpdate).
public final class ClanMemberChange extends ChangeEntry {
	private int index;
	private byte rank;
	private int world;
	private String name;
	private ChangeSet owner;

	ClanMemberChange(ChangeSet owner) {
		this.owner = owner;
		// The index stays -1 until read, so apply before read throws.
		this.index = -1;
	}

	@Override
	final void apply(ClanChannelImpl channel) {
		// The index must lie within channel.members.
		ClanMember member = (ClanMember)channel.members.get(this.index);
		member.rank = this.rank;
		member.world = this.world;
		member.displayName = new ReflectionRef(this.name);
		channel.sortedMemberIndices = null;
	}

	@Override
	final void read(Buffer buffer) {
		this.index = buffer.readUnsignedShort();
		this.rank = buffer.readByte();
		this.world = buffer.readUnsignedShort();
		// This long is read and discarded.
		buffer.readLong();
		this.name = buffer.readCString();
	}
}
