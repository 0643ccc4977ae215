package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// A piecewise linear envelope over a sound's duration, and the per-note envelope data of a
// music patch.
@ObfuscatedName("ba")
public class SoundEnvelope {
	int segments;
	int[] durations;
	int[] phases;
	int start;
	int end;
	int shape;
	int ticks;
	int phaseIndex;
	int step;
	int amplitude;
	int position;
	int decayRate;
	int decayScale;
	byte[] attackEnvelope;
	int attackScale;
	byte[] releaseEnvelope;
	int releaseScale;
	int vibratoRate;
	@ObfuscatedGetter(
		intValue = -271486323
	)
	int vibratoDepth;
	int vibratoDelay;

	SoundEnvelope() {
		// By default there are two points: level 0 at time 0 rising to 65535 at 65535, i.e. a
		// full-length ramp.
		this.segments = 2;
		this.durations = new int[2];
		this.phases = new int[2];
		this.durations[0] = 0;
		this.durations[1] = 65535;
		this.phases[0] = 0;
		this.phases[1] = 65535;
	}

	// Reads the segment table: a count, then a duration and a level per segment.
	final void read(Buffer buffer) {
		this.segments = Buffer.readUnsignedByte(buffer);
		this.durations = new int[this.segments];
		this.phases = new int[this.segments];

		for(int i = 0; i < this.segments; ++i) {
			this.durations[i] = buffer.readUnsignedShort();
			this.phases[i] = buffer.readUnsignedShort();
		}

	}

	/**
	 * Zeroing ticks and position makes the next advance load the first segment's level.
	 */
	final void reset() {
		this.ticks = 0;
		this.phaseIndex = 0;
		this.step = 0;
		this.amplitude = 0;
		this.position = 0;
	}

	// Returns the level at the next of the given number of samples.
	final int advance(int length) {
		if(this.position >= this.ticks) {
			// Levels are held shifted left by 15, so a step smaller than one level still
			// accumulates.
			this.amplitude = this.phases[this.phaseIndex++] << 15;
			if(this.phaseIndex >= this.segments) {
				// Past the last point, the envelope holds the last level.
				this.phaseIndex = this.segments - 1;
			}

			// Durations are fractions of 65536 of the length: 32768 over 1000 samples gives 500.
			this.ticks = (int)(this.durations[this.phaseIndex] / 65536.0D * length);
			// When the segment has no samples left, step keeps its previous value.
			if(this.ticks > this.position) {
				this.step = ((this.phases[this.phaseIndex] << 15) - this.amplitude) / (this.ticks - this.position);
			}
		}

		this.amplitude += this.step;
		++this.position;
		// This returns the level before the step, so the first call gives the segment's start
		// level.
		return this.amplitude - this.step >> 15;
	}

	// Reads the waveform shape and the start and end values, then the segment table.
	static void decode(SoundEnvelope envelope, Buffer buffer) {
		envelope.shape = Buffer.readUnsignedByte(buffer);
		envelope.start = buffer.readInt();
		envelope.end = buffer.readInt();
		envelope.read(buffer);
	}
}
