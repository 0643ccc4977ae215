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
		this.streams.update(buffer, offset, length);
		if (NodeList.first(this.voices) != null) {
			throw new UnsupportedOperationException("audio synthesis: voice envelopes");
		}
	}

	@Override
	protected void skipSamples(int length) {
		this.streams.skipSamples(length);
		if (NodeList.first(this.voices) != null) {
			throw new UnsupportedOperationException("audio synthesis: voice envelopes");
		}
	}
}
