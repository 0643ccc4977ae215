package osrs;

/**
 * Constants of the update-server protocol.
 */
public final class UpdateProtocol {
	/**
	 * One shared instance whose field is final, so its value never changes.
	 */
	public static final UpdateProtocol instance = new UpdateProtocol();
	// the archive id under which the server keeps every archive's index
	public final int masterIndex = 255;
}
