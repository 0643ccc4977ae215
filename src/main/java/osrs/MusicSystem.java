package osrs;

import java.util.ArrayList;

// The music player: its start-up wiring (the archives it loads from and its output streams) and
// its task chain.
public final class MusicSystem {
	/**
	 * Must run before process, or before any music task needs these archives or streams.
	 */
	static void init(IndexChecker patches, IndexChecker samples, IndexChecker effects, ArrayList channels) {
		ClientQueues.patchStore = patches;
		ClientQueues.sampleStore = samples;
		ClientQueues.soundEffectStore = effects;
		ClientQueues.musicStreams = channels;
	}

	// Runs the music task chain (ClientQueues.completedList) each cycle: the first task until it is
	// over, then the task it names to follow, if any, then the next one; a failed task ends the
	// chain.
	static void process() {
		while (!ClientQueues.musicTasks.isEmpty()) {
			MidiTask task = (MidiTask)ClientQueues.musicTasks.get(0);
			// A task that is not done yet stays first and runs again next cycle; a null task is
			// simply removed.
			if (task != null && !task.execute()) {
				return;
			}

			ClientQueues.musicTasks.remove(0);
			if (task != null && task.failed) {
				client.logger.warn("music task {} failed: {}", task.name, task.getError());
				ClientQueues.musicTasks.clear();
			} else if (task != null && task.nextTask != null) {
				// The follow-up task goes to the front, so it runs before the tasks already queued
				// behind.
				ClientQueues.musicTasks.add(0, task.nextTask);
			}
		}
	}
}
