/*
 * Orders world entries by their slot multiplied by a fixed constant, rising or falling as
 * ascending says, with ties passed to SortComparatorBase.compareChain; leaveChat sends one packet.
 */
package osrs;

public final class RankComparator extends SortComparatorBase {
	private boolean ascending;

	public RankComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		WorldEntry left = (WorldEntry)first;
		WorldEntry right = (WorldEntry)second;
		int leftRank = left.slot * 364975233;
		int rightRank = right.slot * 364975233;
		if (leftRank != rightRank) {
			return this.ascending ? leftRank - rightRank : rightRank - leftRank;
		} else {
			return SortComparatorBase.compareChain(this, left, right);
		}
	}

	// Leaves the friends chat: a join request with an empty name.
	static void leaveChat() {
		OutgoingPacket packet = PacketBuilder.create(ClientPacket.FRIENDS_CHAT_JOIN_LEAVE, client.serverConnection.outgoingCipher);
		// A single zero byte is the entire body of the packet.
		packet.buffer.writeByte(0);
		client.serverConnection.enqueue(packet);
	}
}
