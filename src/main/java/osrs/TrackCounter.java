package osrs;

// Track count of a loaded MIDI file.
public final class TrackCounter {
	static int getTrackCount(MidiSequencer sequencer) {
		// The array holds one position per track, so its length is the track count.
		return sequencer.trackPositions.length;
	}
}
