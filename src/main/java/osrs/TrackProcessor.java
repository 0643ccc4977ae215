package osrs;

// Advances a track's next-event tick by the delta time at its read position.
public final class TrackProcessor {
	static void readDeltaTime(MidiSequencer sequencer, int track) {
		// readVarInt reads at the shared buffer's offset, so the buffer must already sit at this
		// track's read position.
		int delta = sequencer.buffer.readVarInt();
		sequencer.trackTicks[track] += delta;
	}
}
