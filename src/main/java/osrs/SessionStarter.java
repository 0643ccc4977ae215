package osrs;

// Starts the game session once loading has finished on the title-first flow.
public final class SessionStarter {
	// State 20 is set already, so the login connection opens on the next cycle; the argument selects
	// nothing here.
	static void start(int argument) {
		LoginMessages.setMessage("", "Connecting to server...", "");
	}
}
