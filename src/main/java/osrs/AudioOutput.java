package osrs;

// Holds the audio player that the sound engine stage creates.
public final class AudioOutput {
	static int outputMode;
	static SoundLock player;
}
