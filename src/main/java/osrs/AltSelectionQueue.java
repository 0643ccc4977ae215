package osrs;

import java.util.ArrayList;

// Starts a list of songs on the alternate music queue.
public final class AltSelectionQueue {
	static void enqueue(ArrayList songs, int fadeOut, int delay, int fadeIn, int volume) {
		throw new UnsupportedOperationException("audio mixing: play a song list on the alternate queue");
	}
}
