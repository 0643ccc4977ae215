package osrs;

// The clan channel that SpawnGroup.sendNameRequest uses for a negative channel slot.
public final class GlobalList {
	static ClanChannelImpl channel;
}
