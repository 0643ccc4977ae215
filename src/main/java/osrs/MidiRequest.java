package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// A song: its MIDI data and the patches it plays, each with the notes it needs.
@ObfuscatedName("nx")
public class MidiRequest {
	byte[] midi;
	@ObfuscatedSignature(
		signature = "Lub;"
	)
	NodeHashTable patches;

	MidiRequest() {
	}

	static MidiRequest load(IndexChecker archive, int groupId, int fileId) {
		throw new UnsupportedOperationException("audio mixing: decoding a song into MIDI");
	}
}
