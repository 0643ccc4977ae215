package osrs;

import java.util.ArrayList;

// Starts a list of songs on the main music queue.
public final class SelectionQueue {
	static void enqueue(ArrayList songs, int fadeOut, int delay, int fadeIn, int volume, boolean keep) {
		throw new UnsupportedOperationException("audio mixing: play a song list on the main queue");
	}
}
