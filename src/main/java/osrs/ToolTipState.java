package osrs;

public final class ToolTipState {
	// Closes the open modal interfaces: which of the groups opened inside layers are modal is not
	// known to the client, so all of them close, and the server is told.
	static void reset() {
		client.field573.enqueue(PacketBuilder.create(ClientPacket.CLOSE_MODAL, client.field573.socket));
		for (Node sub = client.field711.first(); sub != null; sub = client.field711.next()) {
			Interfaces.closeSub((int) sub.hash);
		}
	}
}
