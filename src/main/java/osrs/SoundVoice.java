package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// One sounding note of a music stream: its sample, envelope state and output stream.
@ObfuscatedName("ne")
public final class SoundVoice extends Node {
	int channel;
	int note;
	/**
	 * The instrument, sample, envelope and stream are set together and are all dropped by
	 * clearStream.
	 */
	CachedSound instrument;
	SoundBuffer sample;
	SoundEnvelope envelope;
	SoundStream stream;
	int exclusiveGroup;
	@ObfuscatedGetter(
		intValue = 1003848571
	)
	int volume;
	@ObfuscatedGetter(
		intValue = 1141112663
	)
	int pan;
	// In 1/256 semitones.
	int pitch;
	int portamento;
	@ObfuscatedGetter(
		intValue = 1792906037
	)
	int portamentoOffset;
	@ObfuscatedGetter(
		intValue = -12686733
	)
	int decayProgress;
	int attackProgress;
	int attackIndex;
	// Below zero while the note is held.
	@ObfuscatedGetter(
		intValue = 819626183
	)
	int releaseProgress;
	int releaseIndex;
	int releaseFade;
	int vibratoTicks;
	@ObfuscatedGetter(
		intValue = -252955461
	)
	int vibratoPhase;
	int modulation;

	SoundVoice() {
	}

	// Drops the sample, envelope and stream once the voice has finished.
	void clearStream() {
		this.instrument = null;
		this.sample = null;
		this.envelope = null;
		this.stream = null;
	}
}
