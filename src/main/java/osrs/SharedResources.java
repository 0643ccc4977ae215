package osrs;

// Creates the audio player that the sound engine stage mixes into.
public final class SharedResources {
	static SoundLock createAudioPlayer() {
		return new DefaultScreenFactory().newBuffer();
	}
}
