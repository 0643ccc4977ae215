/*
 * Renders a sound into one shared static buffer from up to five harmonics, each an oscillator
 * whose frequency follows volumeEnvelope and whose level follows amplitudeEnvelope, optionally
 * frequency-modulated by phaseEnvelope and level-modulated by vibratoEnvelope. The mix is then
 * gated on and off by pulseEnvelope, echoed, passed through reverbFilter with coefficients driven
 * by pitchEnvelope, and clamped to 16-bit range. volumeEnvelope, amplitudeEnvelope and
 * reverbFilter must be set, as must the partner of each optional envelope that is set. The
 * returned array is the shared buffer itself, so the next call overwrites it.
 */
package osrs;

import java.util.Random;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cu")
public final class SoundSynthesizer {
	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope pitchEnvelope;
	@ObfuscatedName("ac")
	int[] semitones;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope vibratoEnvelope;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope pulseEnvelope;
	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "Lcp;"
	)
	ReverbFilter reverbFilter;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope amplitudeEnvelope;
	@ObfuscatedName("ak")
	int decayMs;
	@ObfuscatedName("al")
	int startOffset;
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope vibratoDepthEnvelope;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope phaseModulator;
	@ObfuscatedName("aq")
	int feedbackPercent;
	@ObfuscatedName("as")
	int echoDelay;
	@ObfuscatedName("at")
	int[] harmonicVolumes;
	@ObfuscatedName("au")
	int[] harmonicDelays;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope pulseModulator;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope volumeEnvelope;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lba;"
	)
	SoundEnvelope phaseEnvelope;
	
	/**
	 * Each value is -1 or +1 ((nextInt() & 2) - 1), drawn from a fixed seed, so the noise is the
	 * same on every run.
	 */
	@ObfuscatedName("ag")
	private static int[] noiseTable;
	/**
	 * One full sine cycle spread over 32768 entries with a peak of about 16384, because 5215.1903
	 * is about 32768 / 2π.
	 */
	@ObfuscatedName("aw")
	private static int[] sineTable;
	/**
	 * Holds at most 220500 samples, so sampleCount must not exceed that.
	 */
	@ObfuscatedName("av")
	private static int[] outputBuffer;
	/**
	 * Per-harmonic scratch with five slots, filled anew by each synthesize call for the harmonics
	 * whose volume is nonzero.
	 */
	@ObfuscatedName("ap")
	private static int[] harmonicAmplitudes;
	@ObfuscatedName("ar")
	private static int[] harmonicPhases;
	@ObfuscatedName("am")
	private static int[] delaySamples;
	@ObfuscatedName("ab")
	private static int[] phaseStep;
	@ObfuscatedName("aj")
	private static int[] phaseOffset;
	
	static {
		noiseTable = new int[32768];
		Random random = new Random(0L);
		
		for (int i = 0; i < 32768; ++i) {
			noiseTable[i] = (random.nextInt() & 2) - 1;
		}
		
		sineTable = new int[32768];
		
		for (int i = 0; i < 32768; ++i) {
			sineTable[i] = (int) (Math.sin(i / 5215.1903D) * 16384.0D);
		}
		
		outputBuffer = new int[220500];
		harmonicPhases = new int[5];
		harmonicAmplitudes = new int[5];
		delaySamples = new int[5];
		phaseStep = new int[5];
		phaseOffset = new int[5];
	}
	
	SoundSynthesizer() {
		this.decayMs = 500;
		this.startOffset = 0;
		this.semitones = new int[]{0, 0, 0, 0, 0};
		this.feedbackPercent = 100;
		this.echoDelay = 0;
		// All harmonic volumes start at 0, so a fresh synthesizer renders silence, and echoDelay 0
		// keeps echo off despite feedbackPercent 100.
		this.harmonicVolumes = new int[]{0, 0, 0, 0, 0};
		this.harmonicDelays = new int[]{0, 0, 0, 0, 0};
	}
	
	// shape 1 = square, 2 = sine, 3 = sawtooth, 4 = noise
	@ObfuscatedName("ah")
	private static int waveform(int phase, int amplitude, int shape) {
		// A phase of 32768 is one cycle, and only its low 15 bits count. A sawtooth with amplitude
		// 100 at phase 8192 gives 100 * 8192 >> 14 = 50, minus 100, which is -50. Noise holds each
		// table entry for 2607 phase units, and an unknown shape gives 0.
		if (shape == 1) {
			if ((phase & 32767) < 16384) {
				return amplitude;
			} else {
				return -amplitude;
			}
		} else if (shape == 2) {
			return sineTable[phase & 32767] * amplitude >> 14;
		} else if (shape == 3) {
			return (amplitude * (phase & 32767) >> 14) - amplitude;
		} else {
			return shape == 4 ? amplitude * noiseTable[phase / 2607 & 32767] : 0;
		}
	}
	
	@ObfuscatedName("ay")
	final int[] synthesize(int sampleCount, int durationMs) {
		// Only the first sampleCount entries are cleared, and a duration under 10 ms returns them
		// silent without touching any envelope.
		ArrayUtils.fill(outputBuffer, 0, sampleCount);
		if (durationMs < 10) {
			return outputBuffer;
		} else {
			double samplesPerMs = sampleCount / (durationMs + 0.0D);
			this.volumeEnvelope.reset();
			this.amplitudeEnvelope.reset();
			int phaseRange = 0;
			int phaseBase = 0;
			int phase = 0;
			if (this.phaseEnvelope != null) {
				this.phaseEnvelope.reset();
				this.phaseModulator.reset();
				// Converts the envelope's start and end, in cycles per second, into phase units
				// per sample; 32.768 is 32768 units per cycle divided by 1000 ms. With end 100 and
				// samplesPerMs 22.05, phaseBase is about 148, which is about 221 samples per
				// cycle.
				phaseRange = (int) ((this.phaseEnvelope.start - this.phaseEnvelope.end) * 32.768D / samplesPerMs);
				phaseBase = (int) (this.phaseEnvelope.end * 32.768D / samplesPerMs);
			}
			
			int vibratoRange = 0;
			int vibratoBase = 0;
			int vibratoPhase = 0;
			if (this.vibratoEnvelope != null) {
				this.vibratoEnvelope.reset();
				this.vibratoDepthEnvelope.reset();
				vibratoRange = (int) ((this.vibratoEnvelope.start - this.vibratoEnvelope.end) * 32.768D / samplesPerMs);
				vibratoBase = (int) (this.vibratoEnvelope.end * 32.768D / samplesPerMs);
			}
			
			for (int harmonic = 0; harmonic < 5; ++harmonic) {
				if (this.harmonicVolumes[harmonic] != 0) {
					harmonicPhases[harmonic] = 0;
					// The delay goes from ms to samples, and the volume goes from percent to
					// 14-bit fixed point, with 100 giving 16384. Only the start-to-end range is
					// scaled by 1.0057929...^semitones, where 120 units double it.
					delaySamples[harmonic] = (int) (this.harmonicDelays[harmonic] * samplesPerMs);
					harmonicAmplitudes[harmonic] = (this.harmonicVolumes[harmonic] << 14) / 100;
					phaseStep[harmonic] = (int) (((this.volumeEnvelope.start - this.volumeEnvelope.end) * 32.768D * Math.pow(1.0057929410678534D, this.semitones[harmonic])) / samplesPerMs);
					phaseOffset[harmonic] = (int) (this.volumeEnvelope.end * 32.768D / samplesPerMs);
				}
			}
			
			for (int sample = 0; sample < sampleCount; ++sample) {
				// Envelope outputs act as 16-bit fractions: a pitch of 0 gives the end frequency,
				// and 65536 adds the full range.
				int pitch = this.volumeEnvelope.advance(sampleCount);
				int volume = this.amplitudeEnvelope.advance(sampleCount);
				if (this.phaseEnvelope != null) {
					int phaseRate = this.phaseEnvelope.advance(sampleCount);
					int phaseDepth = this.phaseModulator.advance(sampleCount);
					int phaseWave = waveform(phase, phaseDepth, this.phaseEnvelope.shape);
					pitch += phaseWave >> 1;
					phase += (phaseRate * phaseRange >> 16) + phaseBase;
				}
				
				if (this.vibratoEnvelope != null) {
					int vibratoRate = this.vibratoEnvelope.advance(sampleCount);
					int vibratoDepth = this.vibratoDepthEnvelope.advance(sampleCount);
					int vibratoWave = waveform(vibratoPhase, vibratoDepth, this.vibratoEnvelope.shape);
					// Scales volume by (32768 + wave / 2) / 32768; a depth of 0 makes the wave 0
					// and leaves volume unchanged.
					volume = volume * ((vibratoWave >> 1) + 32768) >> 15;
					vibratoPhase += (vibratoRate * vibratoRange >> 16) + vibratoBase;
				}
				
				for (int harmonic = 0; harmonic < 5; ++harmonic) {
					if (this.harmonicVolumes[harmonic] != 0) {
						// A delayed harmonic writes ahead of the current sample. Writes that would
						// pass the end are dropped, and from then on that harmonic's phase stops
						// advancing.
						int target = sample + delaySamples[harmonic];
						if (target < sampleCount) {
							outputBuffer[target] += waveform(harmonicPhases[harmonic], volume * harmonicAmplitudes[harmonic] >> 15, this.volumeEnvelope.shape);
							harmonicPhases[harmonic] += (pitch * phaseStep[harmonic] >> 16) + phaseOffset[harmonic];
						}
					}
				}
			}
			
			if (this.pulseEnvelope != null) {
				this.pulseEnvelope.reset();
				this.pulseModulator.reset();
				// Gating starts muted. The counter gains 256 per sample, and the state flips when
				// it reaches a threshold between end and start, set by pulseEnvelope while muted
				// and by pulseModulator while sounding. A threshold of 2560 flips the state every
				// 10 samples, and samples in the muted state are zeroed.
				int counter = 0;
				boolean muted = true;
				
				for (int sample = 0; sample < sampleCount; ++sample) {
					int onValue = this.pulseEnvelope.advance(sampleCount);
					int offValue = this.pulseModulator.advance(sampleCount);
					
					int threshold;
					int range;
					if (muted) {
						range = this.pulseEnvelope.start - this.pulseEnvelope.end;
						threshold = (onValue * range >> 8) + this.pulseEnvelope.end;
					} else {
						range = this.pulseEnvelope.start - this.pulseEnvelope.end;
						threshold = (offValue * range >> 8) + this.pulseEnvelope.end;
					}
					
					counter += 256;
					if (counter >= threshold) {
						counter = 0;
						muted = !muted;
					}
					
					if (muted) {
						outputBuffer[sample] = 0;
					}
				}
			}
			
			if (this.echoDelay > 0 && this.feedbackPercent > 0) {
				int delay = (int) (this.echoDelay * samplesPerMs);
				
				// Runs forward in place, so echoed samples are echoed again: with feedbackPercent
				// 50, the sample two delays back reaches the output at a quarter of its level.
				for (int sample = delay; sample < sampleCount; ++sample) {
					outputBuffer[sample] += outputBuffer[sample - delay] * this.feedbackPercent / 100;
				}
			}
			
			// IIR filter whose orders are recomputed every 128 samples
			if (this.reverbFilter.taps[0] > 0 || this.reverbFilter.taps[1] > 0) {
				this.pitchEnvelope.reset();
				// filterValue / 65536 is the fraction passed to computeCoefficients, and the two
				// orders it returns bound the taps read from ReverbFilter.coefficients. A buffer
				// shorter than both orders together is left unfiltered.
				int filterValue = this.pitchEnvelope.advance(sampleCount + 1);
				int forwardOrder = this.reverbFilter.computeCoefficients(0, filterValue / 65536.0F);
				int backwardOrder = this.reverbFilter.computeCoefficients(1, filterValue / 65536.0F);
				if (sampleCount >= forwardOrder + backwardOrder) {
					// Until sample reaches backwardOrder, only sample earlier outputs exist, so
					// the feedback sum uses that many taps.
					int sample = 0;
					int limit = backwardOrder;
					if (backwardOrder > sampleCount - forwardOrder) {
						limit = sampleCount - forwardOrder;
					}
					
					int value;
					int tap;
					while (sample < limit) {
						// Filtering in place works because every input read, from index sample up
						// to sample + forwardOrder, is at or above the index being written.
						value = (int) ((long) outputBuffer[sample + forwardOrder] * ReverbFilter.gain >> 16);
						
						for (tap = 0; tap < forwardOrder; ++tap) {
							value += (int) ((long) outputBuffer[sample + forwardOrder - 1 - tap] * ReverbFilter.coefficients[0][tap] >> 16);
						}
						
						for (tap = 0; tap < sample; ++tap) {
							value -= (int) ((long) outputBuffer[sample - 1 - tap] * ReverbFilter.coefficients[1][tap] >> 16);
						}
						
						outputBuffer[sample] = value;
						filterValue = this.pitchEnvelope.advance(sampleCount + 1);
						++sample;
					}
					
					// The rest is filtered in blocks of 128, each capped so that the read at
					// sample + forwardOrder stays below sampleCount.
					limit = 128;
					
					while (true) {
						if (limit > sampleCount - forwardOrder) {
							limit = sampleCount - forwardOrder;
						}
						
						while (sample < limit) {
							value = (int) ((long) outputBuffer[sample + forwardOrder] * ReverbFilter.gain >> 16);
							
							for (tap = 0; tap < forwardOrder; ++tap) {
								value += (int) ((long) outputBuffer[sample + forwardOrder - 1 - tap] * ReverbFilter.coefficients[0][tap] >> 16);
							}
							
							for (tap = 0; tap < backwardOrder; ++tap) {
								value -= (int) ((long) outputBuffer[sample - 1 - tap] * ReverbFilter.coefficients[1][tap] >> 16);
							}
							
							outputBuffer[sample] = value;
							filterValue = this.pitchEnvelope.advance(sampleCount + 1);
							++sample;
						}
						
						if (sample >= sampleCount - forwardOrder) {
							while (sample < sampleCount) {
								// The last forwardOrder samples have no lookahead input, so the
								// gain term is left out and the taps start where the index would
								// pass sampleCount - 1.
								value = 0;
								
								for (tap = sample + forwardOrder - sampleCount; tap < forwardOrder; ++tap) {
									value += (int) ((long) outputBuffer[sample + forwardOrder - 1 - tap] * ReverbFilter.coefficients[0][tap] >> 16);
								}
								
								for (tap = 0; tap < backwardOrder; ++tap) {
									value -= (int) ((long) outputBuffer[sample - 1 - tap] * ReverbFilter.coefficients[1][tap] >> 16);
								}
								
								outputBuffer[sample] = value;
								this.pitchEnvelope.advance(sampleCount + 1);
								++sample;
							}
							break;
						}
						
						// Coefficients are refreshed at each block boundary from the latest
						// filterValue, which advances once per sample.
						forwardOrder = this.reverbFilter.computeCoefficients(0, filterValue / 65536.0F);
						backwardOrder = this.reverbFilter.computeCoefficients(1, filterValue / 65536.0F);
						limit += 128;
					}
				}
			}
			
			// Clamps to the signed 16-bit range, because summed harmonics and echo can exceed it:
			// five harmonics at full level can reach 5 * 32767.
			for (int sample = 0; sample < sampleCount; ++sample) {
				if (outputBuffer[sample] < -32768) {
					outputBuffer[sample] = -32768;
				}
				
				if (outputBuffer[sample] > 32767) {
					outputBuffer[sample] = 32767;
				}
			}
			
			return outputBuffer;
		}
	}
}
