package osrs;

// Builds chat message packets for the script ops.
public final class PacketWriter {
	// The packet for a public chat message of the given type.
	static OutgoingPacket build(int type, String text, int target) {
		throw new UnsupportedOperationException("game protocol: chat message packet");
	}
}
