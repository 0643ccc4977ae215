package osrs;

/**
 * Set when client.field754 has taken a new value that readers have not handled yet.
 */
public final class ClientFlags {
	/**
	 * A static, so the whole client shares one pending flag.
	 */
	public static boolean updatePending;
}
