package osrs;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import audio.WavFileLine;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// The audio player (PCM player): it owns the stream that is mixed for output, and music streams
// lock on it. Its thread mixes the stream and writes 16-bit samples to the sound device through
// javax.sound.sampled, or, where the setting audio.file names a file, to that WAV file.
@ObfuscatedName("bq")
public class SoundLock implements Runnable {
	// Output rate in Hz, set by the sound engine stage.
	static int sampleRate;
	static boolean stereo;
	// The setting audio.file: empty for the sound device.
	static String outputFile = "";
	@ObfuscatedSignature(
		signature = "Lbn;"
	)
	PcmStream stream;
	// The device line, or the WAV file that stands in for it.
	private SourceDataLine line;
	private WavFileLine file;

	public SoundLock() {
	}

	// Opens the output and starts the mixing thread.
	final void start() {
		Thread thread = new Thread(this, "Audio");
		// As a daemon, this thread does not keep the JVM running.
		thread.setDaemon(true);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public final void run() {
		// Also fixes how mixed is laid out: one int per channel per frame.
		int channels = stereo ? 2 : 1;
		// 16-bit signed little-endian, matching the low-then-high byte order written below.
		AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
		// 512 frames a pass, about 23 ms at 22050 Hz; the device keeps four passes queued.
		int frames = 512;
		int[] mixed = new int[frames * channels];
		byte[] bytes = new byte[mixed.length * 2];
		try {
			// An empty setting selects the device line; any other value is taken as a file path.
			if (outputFile.isEmpty()) {
				this.line = AudioSystem.getSourceDataLine(format);
				this.line.open(format, bytes.length * 4);
				this.line.start();
			} else {
				this.file = new WavFileLine(new File(outputFile), format);
			}

			while (true) {
				// The buffer is cleared each pass, so a null stream gives silence rather than the
				// last pass again.
				java.util.Arrays.fill(mixed, 0);
				// The same lock as setStream, so the stream is never swapped in the middle of an
				// update.
				synchronized (this) {
					if (this.stream != null) {
						this.stream.update(mixed, 0, frames);
					}
				}

				for (int i = 0; i < mixed.length; ++i) {
					// Clamped to 16 bits: a mixed value of 40000 is written as 32767.
					int sample = Math.max(-32768, Math.min(32767, mixed[i]));
					bytes[i * 2] = (byte)sample;
					bytes[i * 2 + 1] = (byte)(sample >> 8);
				}

				// Both block until the samples are due, which paces the mixing at the output rate.
				if (this.file != null) {
					this.file.write(bytes, 0, bytes.length);
				} else {
					this.line.write(bytes, 0, bytes.length);
				}
			}
		} catch (LineUnavailableException | IllegalArgumentException | IOException e) {
			// The loop ends only by exception; the thread then stops and no further audio is
			// written.
			client.logger.warn("no audio output", e);
		}
	}

	@ObfuscatedSignature(
		signature = "(Lbn;)V"
	)
	public final synchronized void setStream(PcmStream stream) {
		this.stream = stream;
	}

	// Shows the items on a tile (plane, x, y) of a view in its scene: the model of the top one,
	// tagged with its x (bits 0-6), y (bits 7-13), the kind 3 (bits 14-15) and the item id from
	// bit 17; no items remove it. A customised item (OBJ_CUSTOMISE) shows its override's model,
	// colours and textures (the model is held in the override).
	static void showGroundItemPile(NpcDefinition npc, int first, int second, int third) {
		NodeList items = npc.groundItems[first][second][third];
		// The last item in the tile's list is the one shown.
		GroundItem top = items == null ? null : (GroundItem)items.last();
		if (top == null) {
			// A null model with tag 0 clears the tile.
			npc.scene.setGroundItem(first, second, third, null, 0L);
		} else {
			// Second and third must be under 128, or they spill into the next field. Item 100 at x
			// 10, y 20 gives 13107200 + 49152 + 2560 + 10 = 13158922; bit 16 stays clear.
			long tag = (long)top.itemId << 17 | 3L << 14 | (third << 7 | second);
			ItemDefinition definition = ItemDefinitions.get(top.itemId);
			TextureOverride custom = GroundItem.getCustomisation(top);
			if (custom != null) {
				// The model is rebuilt on each call and replaces the one held in the override.
				custom.animator = definition.getModel(custom.mode, custom.colorReplacements, custom.textureReplacements);
			}

			npc.scene.setGroundItem(first, second, third, custom != null ? custom.animator : definition.getModel(top.quantity), tag);
		}
	}
}
