package osrs;

import java.util.ArrayList;

/**
 * Fading music out.
 */
public final class MusicFade {
	// Fades the songs playing out (after delay cycles, over duration cycles) and stops them; the
	// requested songs are kept, so that the music can start again (MusicPlayback.start).
	public static void stop(int delay, int duration) {
		// The copy is taken before the stop, so the songs can be added back afterwards in their
		// order.
		ArrayList requested = new ArrayList(ClientQueues.requestedSongs);
		DescendingComparator.stopSongs(delay, duration);
		ClientQueues.requestedSongs.addAll(requested);
	}
}
