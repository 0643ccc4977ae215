package osrs;

final class ClanJoiner {
	// Asks the server to join the friends chat of the named player; an empty name sends nothing.
	static void join(String name) {
		if (!name.equals("")) {
			OutgoingPacket packet = PacketBuilder.create(ClientPacket.FRIENDS_CHAT_JOIN_LEAVE, client.serverConnection.outgoingCipher);
			// A size byte from PacketBuilder.stringSize comes first, then the C string. A null
			// name throws before anything is built.
			packet.buffer.writeByte(PacketBuilder.stringSize(name));
			packet.buffer.writeCString(name);
			client.serverConnection.enqueue(packet);
		}
	}
}
