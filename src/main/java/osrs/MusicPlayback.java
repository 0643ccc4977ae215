package osrs;

import java.util.ArrayList;

/**
 * Music playback on the MIDI player.
 */
public final class MusicPlayback {
	// Starts the requested songs again at the given volume, the first on the given player.
	public static void start(MidiPcmStream player, int volume) {
		// The given volume replaces each song's own. An empty request list enqueues an empty list.
		ArrayList songs = new ArrayList();
		for (int i = 0; i < ClientQueues.requestedSongs.size(); ++i) {
			SongEntry requested = (SongEntry)ClientQueues.requestedSongs.get(i);
			SongEntry song = new SongEntry(requested.archive, requested.groupId, volume);
			// Only the first song reuses the player, counting one more user; with a null player
			// every song is left without a stream.
			if (i == 0 && player != null) {
				song.stream = player;
				++player.activeCount;
			}

			songs.add(song);
		}

		SelectionQueue.enqueue(songs, 0, 0, 0, 0, false);
	}
}
