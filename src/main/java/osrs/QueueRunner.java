package osrs;

import java.util.ArrayList;

// Starts the music task chain for a list of player slots.
public final class QueueRunner {
	static void run(ArrayList entries, IndexChecker effects, IndexChecker samples, IndexChecker patches, ArrayList streams, boolean fade) {
		throw new UnsupportedOperationException("audio mixing: music task chain for new songs");
	}
}
