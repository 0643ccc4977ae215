package osrs;

public final class ToolTipState {
	// Closes the open modal interfaces: which of the groups opened inside layers are modal is not
	// known to the client, so all of them close, and the server is told.
	static void closeModals() {
		// The close packet is queued on every call, before the local close, even when no
		// sub-interface is open.
		client.serverConnection.enqueue(PacketBuilder.create(ClientPacket.CLOSE_MODAL, client.serverConnection.outgoingCipher));
		for (Node sub = client.subInterfaces.first(); sub != null; sub = client.subInterfaces.next()) {
			Interfaces.closeSub((int) sub.hash);
		}
	}
}
