package osrs;

import java.util.ArrayList;

// A music patch (instrument): per-note samples, volumes, pans, pitch offsets and envelopes.
public class CachedSound extends Node {
	int volume;
	// Sample id per note, plus one; 0 means none or already bound.
	int[] sampleIds;
	SoundStep[] samples;
	ArrayList loadedSamples;
	short[] pitchOffsets;
	byte[] noteVolumes;
	byte[] notePans;
	SoundEnvelope[] envelopes;
	int[] exclusiveGroups;

	CachedSound(byte[] data) {
		throw new UnsupportedOperationException("audio mixing: decoding a music patch");
	}
}
