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
		this.rate = 22050;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
	}
}
