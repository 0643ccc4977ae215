package osrs;

// Builds chat message packets for the script ops.
public final class PacketWriter {
	// The packet for a public chat message of the given type; a target other than -1 (op 5010's
	// second int) follows the text as a byte.
	static OutgoingPacket build(int type, String text, int target) {
		OutgoingPacket packet = PacketBuilder.create(ClientPacket.PUBLIC_CHAT, client.serverConnection.outgoingCipher);
		// This is the length placeholder. The length written at the end counts from start, so it
		// leaves this byte out.
		packet.buffer.writeByte(0);
		int start = packet.buffer.offset;
		packet.buffer.writeByte(type);
		TextCodec.encode(packet.buffer, text);
		if (target != -1) {
			packet.buffer.writeByte(target);
		}
		packet.buffer.writeLengthByte(packet.buffer.offset - start);
		return packet;
	}
}
