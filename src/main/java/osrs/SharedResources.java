package osrs;

// Creates the audio player that the sound engine stage mixes into, and starts it.
public final class SharedResources {
	static SoundLock createAudioPlayer() {
		SoundLock player = new DefaultScreenFactory().createPlayer();
		// Started before it is returned, so callers get a running player.
		player.start();
		return player;
	}
}
