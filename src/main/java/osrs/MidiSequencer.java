package osrs;

import net.runelite.mapping.ObfuscatedName;

// Reads the tracks of a standard MIDI file event by event, in time order across tracks.
@ObfuscatedName("mu")
public class MidiSequencer {
	// Data bytes after each status byte 0x80-0xFF.
	static final byte[] dataLengths;
	/**
	 * Data bytes per status, indexed by status - 128.
	 */
	Buffer buffer;
	// Ticks per quarter note.
	int division;
	// Microseconds per quarter note.
	int tempo;
	long elapsedTime;
	int[] trackStarts;
	// Read position per track, -1 once the track has ended.
	int[] trackPositions;
	// Tick of each track's next event.
	int[] trackTicks;
	// Running status per track.
	int[] trackStatus;

	static {
		dataLengths = new byte[128];

		// 0x80-0xBF and 0xE0-0xEF take 2, 0xC0-0xDF take 1, 0xF1 and 0xF3 take 1, 0xF2 takes 2 and
		// the rest 0.
		for(int status = 128; status < 256; ++status) {
			int length;
			if(status < 192) {
				length = 2;
			} else if(status < 224) {
				length = 1;
			} else if(status < 240) {
				length = 2;
			} else {
				length = status == 241 || status == 243 ? 1 : (status == 242 ? 2 : 0);
			}

			dataLengths[status - 128] = (byte)length;
		}

	}

	MidiSequencer() {
		this.buffer = new Buffer(null);
	}

	final void clear() {
		this.buffer.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTicks = null;
		this.trackStatus = null;
	}

	final boolean isLoaded() {
		return this.buffer.data != null;
	}

	final void gotoTrack(int track) {
		this.buffer.offset = this.trackPositions[track];
	}

	final void saveTrackPosition(int track) {
		this.trackPositions[track] = this.buffer.offset;
	}

	// Called at a track's end-of-track event; saveTrackPosition then stores -1 for it.
	final void markTrackDone() {
		this.buffer.offset = -1;
	}

	final long tickToTime(int tick) {
		// The time is elapsedTime plus tick times the current tempo.
		return this.elapsedTime + (long)tick * (long)this.tempo;
	}

	// The unfinished track whose next event comes first, or -1 when all have ended.
	final int nextTrack() {
		int count = this.trackPositions.length;
		int track = -1;
		int earliest = Integer.MAX_VALUE;

		for(int i = 0; i < count; ++i) {
			// Ties go to the lower track, because the test is strict.
			if(this.trackPositions[i] >= 0 && this.trackTicks[i] < earliest) {
				track = i;
				earliest = this.trackTicks[i];
			}
		}

		return track;
	}

	final boolean isDone() {
		int count = this.trackPositions.length;

		for(int i = 0; i < count; ++i) {
			if(this.trackPositions[i] >= 0) {
				return false;
			}
		}

		return true;
	}

	// Restarts every track from its first event, keeping time running from the given value.
	final void rewind(long time) {
		this.elapsedTime = time;
		// trackPositions must already be allocated, since its length sets the track count.
		int count = this.trackPositions.length;

		for(int i = 0; i < count; ++i) {
			this.trackTicks[i] = 0;
			this.trackStatus[i] = 0;
			this.buffer.offset = this.trackStarts[i];
			TrackProcessor.readDeltaTime(this, i);
			this.trackPositions[i] = this.buffer.offset;
		}

	}

	// Data of a channel event: status in the low byte, then up to two data bytes.
	private int readEvent(int track, int status) {
		if(status == 255) {
			int type = Buffer.readUnsignedByte(this.buffer);
			int length = this.buffer.readVarInt();
			// End of track returns 1 after skipping its data.
			if(type == 47) {
				this.buffer.offset += length;
				return 1;
			} else if(type == 81) {
				int tempo = this.buffer.readMedium();
				length -= 3;
				int tick = this.trackTicks[track];
				// This rebases elapsedTime so the time at this tick is unchanged: at tick 100,
				// going from 500000 to 250000 adds 25,000,000.
				this.elapsedTime += (long)tick * (long)(this.tempo - tempo);
				this.tempo = tempo;
				// Any bytes past the three tempo bytes are skipped.
				this.buffer.offset += length;
				return 2;
			} else {
				this.buffer.offset += length;
				return 3;
			}
		} else {
			byte dataLength = dataLengths[status - 128];
			int message = status;
			// Data bytes go into bits 8-15 and 16-23, above the status byte.
			if(dataLength >= 1) {
				message = status | Buffer.readUnsignedByte(this.buffer) << 8;
			}

			if(dataLength >= 2) {
				message |= Buffer.readUnsignedByte(this.buffer) << 16;
			}

			return message;
		}
	}

	// Reads the next event of the track: a channel message, 1 at end of track, 2 for a tempo
	// change, 3 for another meta event, 0 for a skipped system exclusive event.
	static int readMessage(MidiSequencer sequencer, int track) {
		byte first = sequencer.buffer.data[sequencer.buffer.offset];
		int status;
		// A byte with the high bit set is a new status; otherwise the last status is reused
		// (running status).
		if(first < 0) {
			status = first & 255;
			sequencer.trackStatus[track] = status;
			++sequencer.buffer.offset;
		} else {
			status = sequencer.trackStatus[track];
		}

		// Statuses 240 and 247 are system exclusive data, skipped by their length.
		if(status != 240 && status != 247) {
			return sequencer.readEvent(track, status);
		} else {
			int length = sequencer.buffer.readVarInt();
			if(status == 247 && length > 0) {
				int next = sequencer.buffer.data[sequencer.buffer.offset] & 255;
				// After 247, a system common or real-time status byte is read as an event of its
				// own.
				if(next >= 241 && next <= 243 || next == 246 || next == 248 || next >= 250 && next <= 252 || next == 254) {
					++sequencer.buffer.offset;
					sequencer.trackStatus[track] = next;
					return sequencer.readEvent(track, next);
				}
			}

			sequencer.buffer.offset += length;
			return 0;
		}
	}
}
