package osrs;

// Client-side copies of the player variables.
public final class VarpState {
	/**
	 * Varp ids run from 0 to 4999; a larger id throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] values = new int[5000];
	// Values as last sent by the server, before local changes.
	public static int[] temp = new int[5000];
}
