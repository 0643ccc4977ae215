package osrs;

import net.runelite.mapping.ObfuscatedName;

// Plays one SoundBuffer at a variable rate, volume and pan. The position and the rate are in 1/256
// samples (a rate of 256 plays the buffer at the output rate); the volume is 65536 for the samples
// at full scale and the pan runs from 0 (left) through 8192 (centre) to 16384 (right). Output
// samples are 16-bit, interleaved left and right when the player is stereo.
@ObfuscatedName("be")
public final class SoundStream extends PcmStream {
	SoundBuffer sound;
	int position;
	int rate;
	// Playing towards the start of the buffer.
	boolean backward;
	// Loop passes still to play: -1 for ever.
	int loops;
	int volume;
	int pan;
	// The fade: the volume and pan reached after fadeLength more samples; fading out stops the
	// stream at the end of the fade.
	int targetVolume;
	int targetPan;
	int fadeLength;
	boolean fadingOut;
	boolean stopped;

	SoundStream(SoundBuffer sound, int rate, int volume, int pan) {
		this.sound = sound;
		this.rate = rate;
		this.volume = this.targetVolume = volume;
		this.pan = this.targetPan = pan;
	}

	@Override
	protected final PcmStream getMainStream() {
		return null;
	}

	@Override
	protected final PcmStream getSubStream() {
		return null;
	}

	@Override
	protected final int getPosition() {
		// The position is in 1/256 samples, so this gives the whole sample index the stream is at.
		return this.position >> 8;
	}

	@Override
	protected final void readSamples(int[] buffer, int offset, int length) {
		this.play(buffer, offset, length);
	}

	@Override
	protected final void skipSamples(int length) {
		// Skipping moves the position, loop count and fade exactly as playing would, but writes
		// nothing.
		this.play(null, 0, length);
	}

	// Renders (or, with no buffer, only advances) the given number of output samples.
	private void play(int[] buffer, int offset, int length) {
		byte[] samples = this.sound.samples;
		// Positions are in 1/256 samples, so a 1000-sample buffer ends at 256000.
		int end = samples.length << 8;
		// The loop span; one that is empty or outside the buffer loops the whole buffer.
		int loopStart = this.sound.loopStart << 8;
		int loopEnd = this.sound.loopEnd << 8;
		if (loopStart >= loopEnd || loopEnd > end) {
			loopStart = 0;
			loopEnd = end;
		}

		for (int i = 0; i < length && !this.stopped; ++i) {
			if (this.fadeLength > 0) {
				// Each step covers 1/fadeLength of the remaining distance, so the last step
				// (fadeLength 1) lands exactly on the target. Volume 0 to 65536 over 4 steps gives
				// 16384, 32768, 49152, 65536.
				this.volume += (this.targetVolume - this.volume) / this.fadeLength;
				this.pan += (this.targetPan - this.pan) / this.fadeLength;
				if (--this.fadeLength == 0 && this.fadingOut) {
					this.stopped = true;
				}
			}

			// An empty buffer is never indexed. Only the position and the fade move.
			if (buffer != null && end > 0) {
				// linear interpolation between the two samples around the position
				int index = this.position >> 8;
				int fraction = this.position & 255;
				// At the last sample there is no next one, so that sample is repeated and nothing
				// past the end is read.
				int next = index + 1 < samples.length ? samples[index + 1] : samples[index];
				long value = (samples[index] * (256 - fraction) + next * fraction);
				// A volume of 65536 keeps the interpolated scale. Sample 127 at fraction 0 gives
				// 127 * 256 = 32512 and stays 32512.
				int out = (int)(value * (long)this.volume >> 16);
				if (SoundLock.stereo) {
					int frame = offset + i << 1;
					// At the centre pan (8192) both sides take the full sample, since * 8192 >> 13
					// is * 1. At pan 0 the left takes it all and the right takes nothing.
					buffer[frame] += out * Math.min(16384 - this.pan, 8192) >> 13;
					buffer[frame + 1] += out * Math.min(this.pan, 8192) >> 13;
				} else {
					buffer[offset + i] += out;
				}
			}

			this.position += this.backward ? -this.rate : this.rate;
			if (!this.backward && this.position >= loopEnd || this.backward && this.position < loopStart) {
				// With no loop passes left, or an empty buffer, playing runs on to the buffer's
				// own end, not to the loop end, before stopping.
				if (this.loops == 0 || end == 0) {
					if (!this.backward ? this.position >= end : this.position < 0) {
						this.stopped = true;
					}
				} else if (this.sound.looping) {
					// back and forth between the loop points
					this.backward = !this.backward;
					// The overshoot is mirrored about the loop point. Going 10 past loopEnd gives
					// loopEnd - 11; going 10 below loopStart gives loopStart + 10.
					this.position = this.backward ? loopEnd + loopEnd - 1 - this.position : loopStart + loopStart - this.position;
					// A pass is counted only on turning forward, which is once per full
					// back-and-forth.
					if (!this.backward && this.loops > 0) {
						--this.loops;
					}
				} else {
					// The wrap keeps the overshoot: 10 past loopEnd lands 10 past loopStart.
					this.position += this.backward ? loopEnd - loopStart : loopStart - loopEnd;
					if (this.loops > 0) {
						--this.loops;
					}
				}
			}
		}
	}

	// Plays towards the other end of the buffer.
	final void reverse() {
		this.backward = !this.backward;
	}

	final void setPosition(int position) {
		// The position is clamped into the buffer. An empty buffer gives max(0, -1) = 0.
		this.position = Math.max(0, Math.min(position, (this.sound.samples.length << 8) - 1));
	}

	final void setLoopCount(int count) {
		this.loops = count;
	}

	final void setRate(int rate) {
		this.rate = rate;
	}

	// Moves the volume and pan to the given ones over the given number of samples.
	final void fadeTo(int steps, int volume, int pan) {
		this.targetVolume = volume;
		this.targetPan = pan;
		this.fadeLength = steps;
		// A step count of zero or less applies the values at once. play only fades while
		// fadeLength is positive.
		if (steps <= 0) {
			this.volume = volume;
			this.pan = pan;
		}
	}

	// Fades to silence over the given number of samples, then stops.
	final void fadeOut(int steps) {
		// The pan stays where it is; only the volume fades.
		this.fadeTo(steps, 0, this.pan);
		this.fadingOut = true;
		if (steps <= 0) {
			this.stopped = true;
		}
	}

	// Still has samples to play.
	final boolean isActive() {
		return !this.stopped;
	}

	final boolean isStopped() {
		return this.stopped;
	}
}
