/*
 * Decodes a sound effect of up to ten instruments from a buffer and mixes them into signed 8-bit
 * samples at 22050 per second. loadSoundEffect fetches the file bytes and passes them to the
 * private constructor, which reads each slot's envelopes, harmonics, timing and filter settings,
 * then a start and end time in milliseconds. toAudio mixes the instruments and wraps the samples
 * with start and end converted to sample positions.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bg")
public class SoundEffect {
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
        signature = "[Lcu;"
    )
    SoundSynthesizer[] instruments;
    @ObfuscatedName("ao")
    int endMs;
    @ObfuscatedName("az")
    int startMs;

    @ObfuscatedSignature(
        signature = "(Lvy;)V"
    )
    private SoundEffect(Buffer buffer) {
        this.instruments = new SoundSynthesizer[10];

        // Each slot begins with a peek byte: zero means an empty slot and stays consumed, anything
        // else is pushed back by decrementing offset so the envelope decoder reads it as its own
        // first byte.
        for(int slot = 0; slot < 10; ++slot) {
            if(Buffer.readUnsignedByte(buffer) != 0) {
                --buffer.offset;
                this.instruments[slot] = new SoundSynthesizer();
                SoundSynthesizer created = this.instruments[slot];
                created.volumeEnvelope = new SoundEnvelope();
                SoundEnvelope.decode(created.volumeEnvelope, buffer);
                created.amplitudeEnvelope = new SoundEnvelope();
                SoundEnvelope.decode(created.amplitudeEnvelope, buffer);
                // Each optional envelope pair uses the same peek; a zero byte leaves the pair
                // null.
                if(Buffer.readUnsignedByte(buffer) != 0) {
                    --buffer.offset;
                    created.phaseEnvelope = new SoundEnvelope();
                    SoundEnvelope.decode(created.phaseEnvelope, buffer);
                    created.phaseModulator = new SoundEnvelope();
                    SoundEnvelope.decode(created.phaseModulator, buffer);
                }

                if(Buffer.readUnsignedByte(buffer) != 0) {
                    --buffer.offset;
                    created.vibratoEnvelope = new SoundEnvelope();
                    SoundEnvelope.decode(created.vibratoEnvelope, buffer);
                    created.vibratoDepthEnvelope = new SoundEnvelope();
                    SoundEnvelope.decode(created.vibratoDepthEnvelope, buffer);
                }

                if(Buffer.readUnsignedByte(buffer) != 0) {
                    --buffer.offset;
                    created.pulseEnvelope = new SoundEnvelope();
                    SoundEnvelope.decode(created.pulseEnvelope, buffer);
                    created.pulseModulator = new SoundEnvelope();
                    SoundEnvelope.decode(created.pulseModulator, buffer);
                }

                int volume;
                // At most ten harmonics; a volume of 0 ends the list early and the later entries
                // are not written.
                for(int harmonic = 0; harmonic < 10; ++harmonic) {
                    volume = buffer.readUnsignedSmart();
                    if(volume == 0) {
                        break;
                    }

                    created.harmonicVolumes[harmonic] = volume;
                    created.semitones[harmonic] = Buffer.readSignedSmart(buffer);
                    created.harmonicDelays[harmonic] = buffer.readUnsignedSmart();
                }

                created.echoDelay = buffer.readUnsignedSmart();
                created.feedbackPercent = buffer.readUnsignedSmart();
                created.decayMs = buffer.readUnsignedShort();
                created.startOffset = buffer.readUnsignedShort();
                created.reverbFilter = new ReverbFilter();
                created.pitchEnvelope = new SoundEnvelope();
                ReverbFilter filter = created.reverbFilter;
                SoundEnvelope envelope = created.pitchEnvelope;
                // One byte packs both tap counts: high nibble for direction 0, low nibble for
                // direction 1, so 0x21 gives 2 and 1.
                int pairs = Buffer.readUnsignedByte(buffer);
                filter.taps[0] = pairs >> 4;
                filter.taps[1] = pairs & 15;
                if(pairs != 0) {
                    filter.gains[0] = buffer.readUnsignedShort();
                    filter.gains[1] = buffer.readUnsignedShort();
                    // Bit 4 * direction + pair of mask says the second phase and magnitude of that
                    // tap are stored; a clear bit copies the first set. Direction 1, pair 2 tests
                    // bit 6.
                    int mask = Buffer.readUnsignedByte(buffer);

                    int direction;
                    for(direction = 0; direction < 2; ++direction) {
                        for(int pair = 0; pair < filter.taps[direction]; ++pair) {
                            filter.phases[direction][0][pair] = buffer.readUnsignedShort();
                            filter.magnitudes[direction][0][pair] = buffer.readUnsignedShort();
                        }
                    }

                    for(direction = 0; direction < 2; ++direction) {
                        for(int pair = 0; pair < filter.taps[direction]; ++pair) {
                            if((mask & 1 << (direction << 2) << pair) != 0) {
                                filter.phases[direction][1][pair] = buffer.readUnsignedShort();
                                filter.magnitudes[direction][1][pair] = buffer.readUnsignedShort();
                            } else {
                                filter.phases[direction][1][pair] = filter.phases[direction][0][pair];
                                filter.magnitudes[direction][1][pair] = filter.magnitudes[direction][0][pair];
                            }
                        }
                    }

                    // The pitch envelope is read only when some tap changes or the two gains
                    // differ; otherwise it stays as newly constructed.
                    if(mask != 0 || filter.gains[1] != filter.gains[0]) {
                        envelope.read(buffer);
                    }
                } else {
                    // A zero count byte means no taps and both gains are set to 0.
                    int[] unity = filter.gains;
                    filter.gains[1] = 0;
                    unity[0] = 0;
                }
            }
        }

        // Start and end are read once after all ten slots.
        int start = buffer.readUnsignedShort();
        int end = buffer.readUnsignedShort();
        this.startMs = start;
        this.endMs = end;
    }

    /**
     * Milliseconds become sample positions via * 22050 / 1000, so 500 ms gives 11025; both come
     * from unsigned shorts, and 65535 * 22050 still fits in an int.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
        signature = "()Lbc;"
    )
    public final SoundBuffer toAudio() {
        byte[] samples = this.mixInstruments();
        return new SoundBuffer(samples, this.startMs * 22050 / 1000, this.endMs * 22050 / 1000);
    }

    @ObfuscatedName("ao")
    private byte[] mixInstruments() {
        // The output spans the latest instrument end, decayMs + startOffset; with no instruments
        // or all ends 0 an empty array is returned.
        int lengthMs = 0;

        for(int slot = 0; slot < 10; ++slot) {
            if(this.instruments[slot] != null && this.instruments[slot].decayMs + this.instruments[slot].startOffset > lengthMs) {
                lengthMs = this.instruments[slot].decayMs + this.instruments[slot].startOffset;
            }
        }

        if(lengthMs == 0) {
            return new byte[0];
        } else {
            int sampleCount = lengthMs * 22050 / 1000;
            byte[] samples = new byte[sampleCount];

            for(int slot = 0; slot < 10; ++slot) {
                if(this.instruments[slot] != null) {
                    // Each part converts to samples on its own, and the floor of two parts never
                    // exceeds the floor of their sum, so sample + offset stays below sampleCount.
                    int length = this.instruments[slot].decayMs * 22050 / 1000;
                    int offset = this.instruments[slot].startOffset * 22050 / 1000;
                    SoundSynthesizer instrument = this.instruments[slot];
                    int[] synthesized = instrument.synthesize(length, instrument.decayMs);

                    for(int sample = 0; sample < length; ++sample) {
                        int mixed;
                        // clamp to the signed byte range on overflow
                        if(((mixed = (synthesized[sample] >> 8) + samples[sample + offset]) + 128 & -256) != 0) {
                            // (mixed + 128) & -256 is nonzero only outside -128..127; mixed >> 31
                            // ^ 127 then gives 127 for positives and -128 for negatives, so 200
                            // becomes 127 and -300 becomes -128.
                            mixed = mixed >> 31 ^ 127;
                        }

                        samples[sample + offset] = (byte)mixed;
                    }
                }
            }

            return samples;
        }
    }

    /**
     * Returns null when the index has no bytes for this group and file; otherwise the whole file
     * is decoded at once.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(Lpq;II)Lbg;"
    )
    public static SoundEffect loadSoundEffect(IndexChecker index, int group, int file) {
        byte[] data;
        if((data = index.getFile(group, file)) == null) {
            return null;
        } else {
            Buffer buffer = new Buffer(data);
            return new SoundEffect(buffer);
        }
    }
}
