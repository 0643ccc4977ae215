package osrs;

public final class FocusState {
	// Resumes a paused dialogue through its continue button.
	static void resumePauseButton(int widgetId, int childIndex) {
		OutgoingPacket packet = PacketBuilder.create(ClientPacket.RESUME_PAUSEBUTTON, client.serverConnection.outgoingCipher);
		// Field order is the int widget id, then the short child index.
		packet.buffer.writeInt(widgetId);
		packet.buffer.writeShort(childIndex);
		client.serverConnection.enqueue(packet);
	}
}
