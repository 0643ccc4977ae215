package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Every group reports progress 100 and fetches do nothing, so the code under test finds only the
 * files set below.
 */
public class AudioTest {
	// An archive whose group i holds the one file files[i].
	static IndexChecker archive(byte[]... files) {
		IndexChecker archive = new IndexChecker(false, false) {
			@Override
			int getGroupProgress(int group) {
				return 100;
			}

			@Override
			void fetchGroup(int group) {
			}

			@Override
			void prioritizeGroup(int group) {
			}
		};
		archive.unpackedFiles = new Object[files.length][];
		for (int i = 0; i < files.length; ++i) {
			archive.unpackedFiles[i] = new Object[] {files[i]};
		}

		return archive;
	}

	// A sound effect of one instrument: a sine of the given frequency at full volume.
	static byte[] sine(int hertz, int ms) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// pitch envelope (shape 2, sine; start and end frequency; flat), then the volume envelope
		out.write(new byte[] {2});
		out.writeInt(hertz);
		out.writeInt(hertz);
		out.write(new byte[] {2, 0, 0, 0, 0, -1, -1, 0, 0, 0});
		out.writeInt(0);
		out.writeInt(0);
		out.write(new byte[] {2, 0, 0, -1, -1, -1, -1, -1, -1});
		// no optional envelopes; one harmonic at 100%, semitone 0, delay 0; echo 0, feedback 100
		out.write(new byte[] {0, 0, 0, 100, 64, 0, 0, 0, 100});
		out.writeShort(ms);
		out.writeShort(0);
		// no filter, nine empty slots, loop span
		out.write(new byte[10]);
		out.writeInt(0);
		return bytes.toByteArray();
	}

	// Zero crossings of a stretch of samples, as a frequency at 22050 Hz.
	static int frequency(int[] samples, int from, int to) {
		int crossings = 0;
		for (int i = from + 1; i < to; ++i) {
			if (samples[i - 1] < 0 != samples[i] < 0) {
				++crossings;
			}
		}

		// A period crosses zero twice. For 440 Hz over 11025 samples (half a second), about 440
		// crossings give 440 * 22050 / 2 / 11025 = 440. Multiplying first keeps the integer
		// division from losing the count.
		return crossings * 22050 / 2 / (to - from);
	}

	@Test
	public void synthesizesAKnownTone() throws IOException {
		SoundBuffer sound = new SoundGroup(archive(sine(440, 500)), null).getEffect(0, 0, null);
		// 500 ms at 22050 Hz is 11025 samples.
		assertEquals(11025, sound.samples.length);
		int[] samples = new int[sound.samples.length];
		int peak = 0;
		for (int i = 0; i < samples.length; ++i) {
			samples[i] = sound.samples[i];
			peak = Math.max(peak, Math.abs(samples[i]));
		}

		assertEquals(440, frequency(samples, 0, samples.length), 3);
		// This checks the tone is loud as well as at the right pitch.
		assertTrue(peak >= 120);
	}

	// The track (program 0 on channel 0, A4 then E5, a quarter note, half a second, each) played
	// through the music chain with the patch, sound effect 0 (A4 at its own rate) in the effects
	// archive; the stream once the song plays.
	static MidiPcmStream play(byte[] patch) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream midi = new DataOutputStream(bytes);
		// Standard MIDI events. -64 (0xC0) selects program 0, -112 (0x90) starts note 69 (A4) or
		// 76 (E5) at velocity 100, and -128 (0x80) stops it after 96 ticks. FF 2F 00 ends the
		// track.
		byte[] events = {0, -64, 0, 0, -112, 69, 100, 96, -128, 69, 0, 0, -112, 76, 100, 96, -128, 76, 0, 0, -1, 47, 0};
		midi.writeBytes("MThd");
		// Header length 6, format 0, one track, 96 ticks per quarter note.
		midi.write(new byte[] {0, 0, 0, 6, 0, 0, 0, 1, 0, 96});
		midi.writeBytes("MTrk");
		midi.writeInt(events.length);
		midi.write(events);

		// frequency() assumes 22050 Hz, so the mixer must run at that rate.
		SoundLock.sampleRate = 22050;
		MidiPcmStream stream = new MidiPcmStream(new SoundLock());
		ArrayList channels = new ArrayList();
		channels.add(stream);
		MusicSystem.init(archive(patch), archive(), archive(sine(440, 2000)), channels);
		ArrayList songs = new ArrayList();
		songs.add(new SongEntry(archive(bytes.toByteArray()), 0, 255));
		SelectionQueue.enqueue(songs, 0, 0, 0, 0, false);
		// Bounded, so a queue that never empties fails the assertions below instead of hanging.
		for (int cycle = 0; cycle < 10 && !ClientQueues.musicTasks.isEmpty(); ++cycle) {
			MusicSystem.process();
		}

		assertTrue(ClientQueues.musicTasks.isEmpty());
		assertTrue(MidiPcmStream.isPlaying(stream));
		return stream;
	}

	@Test
	public void playsAShortTrackThroughTheMusicChain() throws IOException {
		// The patch: volume 128; one envelope releasing over 4 ticks; every note plays sound effect 0,
		// which sounds A4 at its own rate; volume 100, centre, no exclusive group.
		MidiPcmStream stream = play(new byte[] {-128, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 64, 2, 0, 1, 0, 127, 0, 1, 69, 0, 100, 64, -1, 0});
		int[] samples = new int[22050];
		stream.update(samples, 0, samples.length);
		// Both windows avoid the note starts and the switch to E5 near sample 11025.
		assertEquals(440, frequency(samples, 1000, 10000), 5);
		// E5 is seven semitones up: 440 * 2^(7/12)
		assertEquals(659, frequency(samples, 12000, 21000), 5);

		// Notes whose sound effect (1) is not in the archive play nothing.
		stream = play(new byte[] {-128, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 64, 2, 0, 1, 0, 127, 0, 5, 69, 0, 100, 64, -1, 0});
		samples = new int[22050];
		stream.update(samples, 0, samples.length);
		// The largest absolute sample is 0, so the whole second is silent.
		assertEquals(0, Arrays.stream(samples).map(Math::abs).max().getAsInt());
	}
}
