package osrs;

import java.util.ArrayList;

// Starts the music task chain for a list of player slots.
public final class QueueRunner {
	// Binds each slot without a stream to a free one of the music streams (else the one of its
	// place), makes it a ready slot, and adds to the chain the loading of the songs and their patches,
	// then their start, fading in over ClientQueues.fadeInLength cycles when fade is set.
	static void run(ArrayList entries, IndexChecker effects, IndexChecker samples, IndexChecker patches, ArrayList streams, boolean fade) {
		for (int i = 0; i < entries.size(); ++i) {
			SongEntry entry = (SongEntry)entries.get(i);
			if (entry.stream == null) {
				// The fallback goes round-robin by list position, so entry 3 with 2 streams gets
				// stream 1.
				entry.stream = (MidiPcmStream)streams.get(i % streams.size());
				// The first idle stream (activeCount 0) wins over the fallback.
				for (int j = 0; j < streams.size(); ++j) {
					if (((MidiPcmStream)streams.get(j)).activeCount == 0) {
						entry.stream = (MidiPcmStream)streams.get(j);
						break;
					}
				}

				// Counting the entry here lets later entries pick a different idle stream.
				++entry.stream.activeCount;
			}

			// The start task skips an entry until its track is loaded again.
			entry.track = null;
			entry.patchesLoaded = false;
			// Keeps an entry from being listed twice.
			if (!ClientQueues.playingSongs.contains(entry)) {
				ClientQueues.playingSongs.add(entry);
			}
		}

		// Queued ahead of the start task.
		ClientQueues.musicTasks.add(new SongLoadTask(null, patches, samples, effects));
		ClientQueues.musicTasks.add(new StartTask(entries, fade ? ClientQueues.fadeInLength : 0));
	}

	// Starts the loaded songs, looping, and brings each up to its volume over the fade's cycles.
	static final class StartTask extends MidiTask {
		private ArrayList entries;
		private int fade;
		private int elapsed;

		StartTask(ArrayList entries, int fade) {
			super(null);
			this.entries = entries;
			this.fade = fade;
			this.name = "StartSongTask";
		}

		@Override
		public final boolean execute() {
			for (int i = 0; i < this.entries.size(); ++i) {
				SongEntry entry = (SongEntry)this.entries.get(i);
				if (!ClientQueues.playingSongs.contains(entry) || entry.track == null) {
					continue;
				}

				// Loads the track only once; later runs only ramp the volume.
				if (!entry.started) {
					entry.stream.load(entry.track, true);
					entry.started = true;
					RequestWorker.musicPlayer = entry.stream;
				}

				// For example, fade 50 at elapsed 25 gives half the volume.
				entry.progress = this.fade <= 0 ? 1.0F : Math.min(1.0F, (float)this.elapsed / (float)this.fade);
				entry.stream.setVolume((int)((float)entry.volume * entry.progress));
			}

			// Finishes on run fade + 1, or on the first run when fade is 0.
			return this.elapsed++ >= this.fade;
		}
	}
}
