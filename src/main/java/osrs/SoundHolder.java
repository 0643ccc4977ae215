package osrs;

// Holds the sound effect player.
public final class SoundHolder {
	/**
	 * SoundBuffer.resample reads this, so it must be set before any effect is resampled.
	 */
	static SoundResampler effectsResampler;
}
