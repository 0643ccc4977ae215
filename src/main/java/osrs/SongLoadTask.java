/*
 * Steps patch loading for every entry in ClientQueues.playingSongs each time execute is called,
 * and reports done once all are loaded or skipped. For each entry it loads the MIDI track from its
 * archive, builds a SoundGroup from the data and patch stores, and asks the entry's stream to
 * prepare its sounds. Each step keeps its result on the entry, so a later call resumes where the
 * last one stopped. Once prepared, a stream with a pending queue is drained on a shared thread
 * pool, and any exception fails the whole task.
 */
package osrs;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rw")
public final class SongLoadTask extends MidiTask {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lpq;")
	private IndexChecker patchCache;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lpq;")
	private IndexChecker dataSource;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lpq;")
	private IndexChecker sampleStore;

	@ObfuscatedSignature(signature = "(Lrh;Lpq;Lpq;Lpq;)V")
	public SongLoadTask(MidiTask parent, IndexChecker sampleStore, IndexChecker patchCache, IndexChecker dataSource) {
		super(null);
		this.sampleStore = sampleStore;
		this.patchCache = patchCache;
		this.dataSource = dataSource;
		this.name = "LoadSongTask";
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1892560666")
	public final boolean execute() {
		int finished = 0;
		Iterator iterator = ClientQueues.playingSongs.iterator();

		while (iterator.hasNext()) {
			SongEntry entry;
			// A stream with more than one active user whose patches are already loaded fails the
			// whole task at once.
			if ((entry = (SongEntry)iterator.next()) != null && entry.stream.activeCount > 1 && MidiPcmStream.hasLoadedPatches(entry.stream)) {
				this.fail("Attempted to load patches of already loading midiplayer!");
				return true;
			}

			if (entry != null && !entry.patchesLoaded) {
				try {
					// Entries without an archive, or with a -1 group or file id, are counted as
					// finished without loading anything.
					if (entry.archive != null && entry.groupId != -1 && entry.fileId != -1) {
						if (entry.track == null) {
							entry.track = MidiRequest.load(entry.archive, entry.groupId, entry.fileId);
							if (entry.track == null) {
								// The track is not ready yet, so the entry is left uncounted;
								// execute then returns false and the next call tries again.
								continue;
							}
						}

						if (entry.soundGroup == null) {
							entry.soundGroup = new SoundGroup(this.dataSource, this.patchCache);
						}

						// A false return means preparation is still in progress, so the entry
						// stays uncounted for now.
						if (entry.stream.prepareSounds(entry.track, this.sampleStore, entry.soundGroup)) {
							++finished;
							entry.patchesLoaded = true;
							MidiPcmStream stream;
							if ((stream = entry.stream).pendingQueue != null) {
								// Signal any earlier preparation job to stop before starting a new one.
								if (MidiPcmStream.running != null) {
									MidiPcmStream.running.set(true);
								}

								// The new flag is stored as the shared running flag and also
								// handed to the drainer, so the next start can cancel this job by
								// setting it.
								AtomicBoolean cancelled = MidiPcmStream.running = new AtomicBoolean(false);
								if (MidiPcmStream.executor == null) {
									int processors = Runtime.getRuntime().availableProcessors();
									// Created on first use with no core threads and up to one
									// thread per processor, then reused for every later stream.
									MidiPcmStream.executor = new ThreadPoolExecutor(0, processors, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new WavThreadFactory(stream));
								}

								MidiPcmStream.executor.submit(new TaskDrainer(stream, cancelled));
							}
						}
						continue;
					}

					++finished;
				} catch (Exception ex) {
					ErrorReporter.report(null, ex);
					this.fail(ex.getMessage());
					return true;
				}
			} else {
				// Null entries and entries already loaded count toward the total.
				++finished;
			}
		}

		// Done only when every entry in the list has been counted in this pass.
		if (finished == ClientQueues.playingSongs.size()) {
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "([FIFI)F", garbageValue = "889884528")
	static float evaluatePolynomial(float[] coefficients, int degree, float x) {
		// Horner's method, starting from the highest coefficient.
		float result = coefficients[degree];

		// degree is the index of the highest coefficient, so the array needs degree + 1 entries.
		// For coefficients {1, 2, 3}, degree 2 and x = 2, the result goes 3, then 2 + 2·3 = 8,
		// then 1 + 2·8 = 17, matching 1 + 2·2 + 3·4.
		for (degree -= 1; degree >= 0; --degree) {
			result = coefficients[degree] + x * result;
		}

		return result;
	}
}
