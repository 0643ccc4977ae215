package osrs;

// Holds the maps archive, and the argument the session is started with once loading finishes.
public final class MapsHolder {
	static IndexStore archive;
	/**
	 * Kept here until loading finishes, then used to start the session.
	 */
	static int startArgument;
}
