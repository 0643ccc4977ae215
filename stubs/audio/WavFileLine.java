// Stand-in for the sound device, for machines without one: takes the samples that the client's
// audio player writes to its output line and keeps them in a WAV file, at the pace a device plays
// them (a write blocks until its samples are due). The header's sizes are brought up to date after
// every write, so the file is whole at any time.
package audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;

public final class WavFileLine {
	private final RandomAccessFile out;
	private final int bytesPerSecond;
	private long written;
	private long started;

	// Creates (or empties) the file and writes its header: PCM, the format's rate, channels and
	// sample size.
	public WavFileLine(File file, AudioFormat format) throws IOException {
		this.out = new RandomAccessFile(file, "rw");
		this.out.setLength(0L);
		int channels = format.getChannels();
		int bits = format.getSampleSizeInBits();
		int rate = (int)format.getSampleRate();
		this.bytesPerSecond = rate * channels * bits / 8;
		this.out.writeBytes("RIFF");
		this.out.writeInt(Integer.reverseBytes(36));
		this.out.writeBytes("WAVEfmt ");
		this.out.writeInt(Integer.reverseBytes(16));
		this.out.writeShort(Short.reverseBytes((short)1));
		this.out.writeShort(Short.reverseBytes((short)channels));
		this.out.writeInt(Integer.reverseBytes(rate));
		this.out.writeInt(Integer.reverseBytes(this.bytesPerSecond));
		this.out.writeShort(Short.reverseBytes((short)(channels * bits / 8)));
		this.out.writeShort(Short.reverseBytes((short)bits));
		this.out.writeBytes("data");
		this.out.writeInt(0);
	}

	// Appends the samples (little-endian, as the format says) once the ones before them have played.
	public void write(byte[] data, int offset, int length) throws IOException {
		long now = System.nanoTime();
		if (this.written == 0L) {
			this.started = now;
		}

		long due = this.started + this.written * 1000000000L / this.bytesPerSecond;
		if (due > now) {
			try {
				Thread.sleep((due - now) / 1000000L, (int)((due - now) % 1000000L));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		this.out.seek(44L + this.written);
		this.out.write(data, offset, length);
		this.written += length;
		this.out.seek(4L);
		this.out.writeInt(Integer.reverseBytes((int)(36L + this.written)));
		this.out.seek(40L);
		this.out.writeInt(Integer.reverseBytes((int)this.written));
	}
}
