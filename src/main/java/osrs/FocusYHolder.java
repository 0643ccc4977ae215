package osrs;

// Camera focus height and the packet type that reports the focus tile.
public final class FocusYHolder {
	// Height of the camera focus point.
	static int focusY;
	// Packet that reports the focus tile in free camera mode.
	static ClientPacket positionPacketType;
}
