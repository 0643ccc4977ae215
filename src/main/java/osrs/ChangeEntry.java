package osrs;

// One change in a ChangeSet: read from the packet, then applied to a clan channel.
public abstract class ChangeEntry extends Node {
	ChangeEntry() {
	}

	abstract void apply(ClanChannelImpl channel);

	abstract void read(Buffer buffer);
}
