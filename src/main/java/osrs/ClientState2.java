package osrs;

/**
 * Constants of the update-server protocol.
 */
public final class ClientState2 {
	public static final ClientState2 instance = new ClientState2();
	// the archive id under which the server keeps every archive's index
	public final int masterIndex = 255;
}
