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

	// Decodes a patch (a file of the music patches archive; the group or file id is the program,
	// bank << 7 plus the MIDI program number, 128 and up for the drums of channel 9):
	//   byte volume (0-255)
	//   byte envelope count, then each envelope:
	//     bytes decay rate, decay scale, attack scale, release scale, vibrato rate, vibrato depth,
	//     vibrato delay; byte attack point count, then each point's position and level (64 is the
	//     note's full volume); byte release point count, then its points likewise
	//   byte range count, then each range of notes:
	//     bytes first and last note; short sample: 0 for none, else 1 + (index << 2 | 1) for a
	//     music sample or 1 + (index << 2) for a sound effect; short root: the note the sample
	//     plays at its own rate, in 1/256 semitones, with bit 15 set to loop the sample; bytes
	//     volume (0-127), pan (0 left, 64 centre, 128 right), exclusive group (255 for none) and
	//     envelope index
	// Envelopes advance 128 a tick (a hundredth of a second), times 2^(scale * (note - 60) / 768)
	// with a scale; the decay halves the volume every 400 / rate ticks; a released note ends when
	// its release envelope does (a looped sample needs one).
	CachedSound(byte[] data) {
		Buffer buffer = new Buffer(data);
		this.volume = Buffer.readUnsignedByte(buffer);
		SoundEnvelope[] shapes = new SoundEnvelope[Buffer.readUnsignedByte(buffer)];
		for (int i = 0; i < shapes.length; ++i) {
			SoundEnvelope envelope = shapes[i] = new SoundEnvelope();
			envelope.decayRate = Buffer.readUnsignedByte(buffer);
			envelope.decayScale = Buffer.readUnsignedByte(buffer);
			envelope.attackScale = Buffer.readUnsignedByte(buffer);
			envelope.releaseScale = Buffer.readUnsignedByte(buffer);
			envelope.vibratoRate = Buffer.readUnsignedByte(buffer);
			envelope.vibratoDepth = Buffer.readUnsignedByte(buffer) * 96772165;
			envelope.vibratoDelay = Buffer.readUnsignedByte(buffer);
			envelope.attackEnvelope = readPoints(buffer);
			envelope.releaseEnvelope = readPoints(buffer);
		}

		this.sampleIds = new int[128];
		this.samples = new SoundStep[128];
		this.loadedSamples = new ArrayList();
		this.pitchOffsets = new short[128];
		this.noteVolumes = new byte[128];
		this.notePans = new byte[128];
		this.envelopes = new SoundEnvelope[128];
		this.exclusiveGroups = new int[128];
		for (int ranges = Buffer.readUnsignedByte(buffer); ranges > 0; --ranges) {
			int first = Buffer.readUnsignedByte(buffer);
			int last = Buffer.readUnsignedByte(buffer);
			int sample = buffer.readUnsignedShort();
			// The cast keeps bit 15, the loop flag, as the sign, so a looped root is negative.
			short root = (short)buffer.readUnsignedShort();
			// Volume and pan are read as signed bytes: pan 128 is stored as -128, so readers mask
			// with 255.
			byte volume = buffer.readByte();
			byte pan = buffer.readByte();
			int group = Buffer.readUnsignedByte(buffer);
			// The envelope index must be below the envelope count, or the lookup throws.
			SoundEnvelope envelope = shapes[Buffer.readUnsignedByte(buffer)];
			// Notes above 127 are skipped, and a range with first above last sets nothing. A later
			// range overwrites earlier ones on shared notes.
			for (int note = first; note <= last && note < 128; ++note) {
				this.sampleIds[note] = sample;
				this.pitchOffsets[note] = root;
				this.noteVolumes[note] = volume;
				this.notePans[note] = pan;
				// 255 becomes -1, meaning no exclusive group.
				this.exclusiveGroups[note] = group == 255 ? -1 : group;
				this.envelopes[note] = envelope;
			}
		}
	}

	// A point count, then each point's position and level; null for none.
	private static byte[] readPoints(Buffer buffer) {
		int count = Buffer.readUnsignedByte(buffer);
		if (count == 0) {
			return null;
		}

		// Position and level alternate in the array and are read as signed bytes.
		byte[] points = new byte[count * 2];
		for (int i = 0; i < points.length; ++i) {
			points[i] = buffer.readByte();
		}

		return points;
	}
}
