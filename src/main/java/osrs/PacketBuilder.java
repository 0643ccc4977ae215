package osrs;

/**
 * Starts client packets: a pooled packet with a buffer sized for the type, its opcode written
 * through the ISAAC stream.
 */
public final class PacketBuilder {
	public static OutgoingPacket create(ClientPacket type, IsaacRandom cipher) {
		OutgoingPacket packet = OutgoingPacket.acquire();
		packet.clientPacket = type;
		packet.typeLength = type.length;
		// -1 and -2 are variable lengths, sized 260 and 10000. Fixed lengths get the smallest of
		// 20, 100 or 260 that leaves room for the opcode byte.
		if (packet.typeLength == -1) {
			packet.buffer = new Packet(260);
		} else if (packet.typeLength == -2) {
			packet.buffer = new Packet(10000);
		} else if (packet.typeLength <= 18) {
			packet.buffer = new Packet(20);
		} else if (packet.typeLength <= 98) {
			packet.buffer = new Packet(100);
		} else {
			packet.buffer = new Packet(260);
		}
		packet.buffer.cipher = cipher;
		packet.buffer.writeByteIsaac(type.id);
		// Size starts at 0, even though the opcode byte is already in the buffer.
		packet.size = 0;
		return packet;
	}

	// Bytes that a string takes when written with its terminator.
	public static int stringSize(String string) {
		// This counts one byte per char plus the 0 terminator.
		return string.length() + 1;
	}
}
