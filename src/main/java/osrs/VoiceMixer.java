package osrs;

import net.runelite.mapping.ObfuscatedName;

// Mixes the voices of a music stream: each voice's sample stream plays through streams.
@ObfuscatedName("nv")
public class VoiceMixer extends PcmStream {
	// The XTEA keys of the map regions being loaded, four ints per region.
	static int[][] xteaKeys;
	NodeList voices = new NodeList();
	MixerStream streams = new MixerStream();
	private MidiPcmStream owner;

	VoiceMixer(MidiPcmStream owner) {
		this.owner = owner;
	}

	@Override
	protected PcmStream getMainStream() {
		return this.streams;
	}

	@Override
	protected PcmStream getSubStream() {
		return null;
	}

	@Override
	protected int getPosition() {
		return 0;
	}

	@Override
	protected void readSamples(int[] buffer, int offset, int length) {
		// The mixer streams run first, then each voice plays into the same range of buffer.
		this.streams.update(buffer, offset, length);
		this.playVoices(buffer, offset, length);
	}

	@Override
	protected void skipSamples(int length) {
		this.streams.skipSamples(length);
		// A null buffer tells playVoices to skip the voices' samples instead of rendering them.
		this.playVoices(null, 0, length);
	}

	// Plays (with no buffer, skips) each voice in steps of its envelope tick: releaseFade counts the
	// samples to the next tick, when renderVoice advances the voice's envelopes, sets its stream's
	// rate, volume and pan, and ends it (rendering the rest itself) once its envelopes are over.
	private void playVoices(int[] buffer, int offset, int length) {
		for (SoundVoice voice = (SoundVoice)NodeList.first(this.voices); voice != null; voice = (SoundVoice)this.voices.next()) {
			// Finished voices are passed over and left in the list.
			if (MidiPcmStream.isVoiceDone(this.owner, voice)) {
				continue;
			}

			int position = offset;
			int remaining = length;
			while (true) {
				// At most up to the next envelope tick. Example: length 256 with releaseFade 100
				// plays 100 samples, then renderVoice handles the tick and the loop continues with
				// 156 left.
				int count = Math.min(remaining, voice.releaseFade);
				if (buffer != null) {
					voice.stream.update(buffer, position, count);
				} else {
					voice.stream.skipSamples(count);
				}

				voice.releaseFade -= count;
				position += count;
				remaining -= count;
				// When remaining is 0 the tick waits for the next call. There count is 0 and
				// renderVoice runs at once.
				if (remaining == 0 || MidiPcmStream.renderVoice(this.owner, voice, buffer, position, remaining)) {
					break;
				}
			}
		}
	}
}
