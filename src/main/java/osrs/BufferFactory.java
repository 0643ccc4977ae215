package osrs;

// Makes the audio player.
public interface BufferFactory {
	SoundLock createPlayer();
}
