package osrs;

final class FriendRanks {
	// Asks the server to give a friend a friends-chat rank.
	static void setRank(String name, int rank) {
		OutgoingPacket packet = PacketBuilder.create(ClientPacket.FRIEND_SETRANK, client.serverConnection.outgoingCipher);
		// Counts the name plus the terminator that writeCString adds.
		packet.buffer.writeByte(PacketBuilder.stringSize(name) + 1);
		packet.buffer.writeCString(name);
		packet.buffer.writeByte(rank);
		client.serverConnection.enqueue(packet);
	}
}
