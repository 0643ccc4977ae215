package osrs;

// Holds the root stream added to the mixer before the sound channels.
public final class StreamHolder {
	static MixerStream rootStream;
}
