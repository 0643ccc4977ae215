package osrs;

// The client game state, and state reset together with it.
public final class GameState {
	// The state the client is in: 0 loading, 5 and 10 the title screen, 20 logging in, 25 loading a
	// region, 30 in game, 40 reconnecting.
	static int current;

	/**
	 * Stores the state only when it differs, so setting the current state again writes nothing.
	 */
	static void set(int state) {
		if (state != current) {
			current = state;
		}
	}

	// Values of the packed per-index settings.
	static long[] packedValues;

	// A target tile and the progress made towards it.
	static int targetX;
	static int targetY;
	static boolean enabled;
	static int progress;
	static boolean complete;
}
