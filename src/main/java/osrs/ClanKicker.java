package osrs;

final class ClanKicker {
	// Asks the server to kick a player from the friends chat; only sent while in one.
	static void kick(String name) {
		if (ClanChat.current != null) {
			// The layout matches the join packet: a size byte, then the C string.
			OutgoingPacket packet = PacketBuilder.create(ClientPacket.FRIENDS_CHAT_KICK, client.serverConnection.outgoingCipher);
			packet.buffer.writeByte(PacketBuilder.stringSize(name));
			packet.buffer.writeCString(name);
			client.serverConnection.enqueue(packet);
		}
	}
}
