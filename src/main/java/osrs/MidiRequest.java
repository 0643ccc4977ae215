package osrs;

import java.util.BitSet;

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

	// A song of the music tracks archive, or null while its group is not loaded. The file is a
	// standard MIDI file; its events are walked in time order, as MidiPcmStream plays them, to find
	// the patch (program) that each note on plays and so the notes each patch needs. Patches are
	// numbered in the order they are first used, which is the order their samples are decoded in.
	static MidiRequest load(IndexChecker archive, int groupId, int fileId) {
		byte[] data = archive.getFile(groupId, fileId);
		if (data == null) {
			return null;
		}

		MidiRequest request = new MidiRequest();
		request.midi = data;
		// The table is keyed by program, which is bank plus program number.
		request.patches = new NodeHashTable(16);
		MidiSequencer sequencer = new MidiSequencer();
		sequencer.buffer.data = data;
		// The header's track count is at byte 10; the next short, the division, is skipped here.
		sequencer.buffer.offset = 10;
		int trackCount = sequencer.buffer.readUnsignedShort();
		sequencer.buffer.offset += 2;
		sequencer.trackStarts = new int[trackCount];
		for (int track = 0; track < trackCount;) {
			int chunkType = sequencer.buffer.readInt();
			int chunkLength = sequencer.buffer.readInt();
			// Only track chunks count towards trackCount; other chunks are skipped by their
			// length.
			if (chunkType == 1297379947) {
				sequencer.trackStarts[track++] = sequencer.buffer.offset;
			}

			sequencer.buffer.offset += chunkLength;
		}

		sequencer.trackPositions = new int[trackCount];
		sequencer.trackTicks = new int[trackCount];
		sequencer.trackStatus = new int[trackCount];
		// The track arrays must be allocated before this, because rewind sizes its loop on
		// trackPositions.
		sequencer.rewind(0L);
		// bank bits and program per channel; channel 9 plays the drums, bank 128
		int[] banks = new int[16];
		int[] programs = new int[16];
		banks[9] = programs[9] = 128;
		int order = 0;
		for (int track = sequencer.nextTrack(); track != -1; track = sequencer.nextTrack()) {
			sequencer.gotoTrack(track);
			int message = MidiSequencer.readMessage(sequencer, track);
			if (message == 1) {
				// saveTrackPosition then stores -1, so nextTrack never picks this track again.
				sequencer.markTrackDone();
				sequencer.saveTrackPosition(track);
				continue;
			}

			// Results 0, 2 and 3 have no channel status bits, so they match no branch below.
			int status = message & 240;
			int channel = message & 15;
			int first = message >> 8 & 127;
			// Control 0 sets bank bits 14-20: value 1 gives 16384.
			if (status == 176 && first == 0) {
				// The mask is the complement of 127 << 14, so it clears only those bits.
				banks[channel] = (banks[channel] & -2080769) + ((message >> 16 & 127) << 14);
			} else if (status == 176 && first == 32) {
				// Control 32 sets bank bits 7-13, so value 2 adds 256; the mask clears 127 << 7.
				banks[channel] = (banks[channel] & -16257) + ((message >> 16 & 127) << 7);
			} else if (status == 192) {
				// A program change adds the bank: bank 16640 and program 5 give 16645.
				programs[channel] = banks[channel] + first;
			} else if (status == 144 && (message >> 16 & 127) > 0) {
				SoundRequest patch = (SoundRequest)request.patches.get((long)programs[channel]);
				if (patch == null) {
					patch = new SoundRequest();
					patch.notes = new BitSet(128);
					// The first patch used gets priority 0, the next 1, and so on.
					patch.priority = order++;
					NodeHashTable.put(request.patches, patch, (long)programs[channel]);
				}

				patch.notes.set(first);
			}

			// The next event's delta is read before the position is saved, so nextTrack sees its
			// tick.
			TrackProcessor.readDeltaTime(sequencer, track);
			sequencer.saveTrackPosition(track);
		}

		return request;
	}
}
