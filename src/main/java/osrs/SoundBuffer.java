package osrs;

import net.runelite.mapping.ObfuscatedName;

// 8-bit PCM samples with the loop span, in samples.
@ObfuscatedName("bc")
public class SoundBuffer {
	int rate;
	byte[] samples;
	int loopStart;
	int loopEnd;
	boolean looping;

	SoundBuffer(byte[] samples, int loopStart, int loopEnd) {
		// The rate is 22050 Hz by default; resample replaces it with the output rate.
		this.rate = 22050;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
	}

	// The sound effect synthesized and resampled to the output rate.
	static SoundBuffer resample(SoundEffect effect) {
		SoundBuffer sound = effect.toAudio();
		SoundResampler resampler = SoundHolder.effectsResampler;
		// The loop points are scaled by the same resampler, so they stay on the same sound
		// positions.
		SoundBuffer resampled = new SoundBuffer(SoundResampler.resample(resampler, sound.samples), resampler.scaledLength(sound.loopStart), resampler.scaledLength(sound.loopEnd));
		resampled.rate = SoundLock.sampleRate;
		return resampled;
	}
}
