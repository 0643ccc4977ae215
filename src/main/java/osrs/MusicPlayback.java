package osrs;

/**
 * Music playback on the MIDI player.
 */
public final class MusicPlayback {
	// Starts the current song again at the given volume.
	public static void start(MidiPcmStream player, int volume) {
		throw new UnsupportedOperationException("audio mixing: restarting music at a volume");
	}
}
