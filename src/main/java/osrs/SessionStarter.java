package osrs;

// Starts the game session once loading has finished on the title-first flow.
public final class SessionStarter {
	static void start(int argument) {
		throw new UnsupportedOperationException("login protocol: start the game session");
	}
}
