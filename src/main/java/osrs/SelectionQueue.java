package osrs;

import java.util.ArrayList;

// Starts a list of songs on the main music queue.
public final class SelectionQueue {
	// The songs become the requested ones. Unless the songs playing are kept, they fade out first:
	// after outDelay cycles, over outFade cycles, and are stopped; the new songs then load and,
	// after inDelay cycles, fade in over inFade cycles. The four lengths are kept in ClientQueues
	// (fadeOutDelay, fadeOutLength, fadeInDelay, fadeInLength), as the music stop reads them.
	static void enqueue(ArrayList songs, int outDelay, int outFade, int inDelay, int inFade, boolean keep) {
		ClientQueues.fadeOutDelay = outDelay;
		ClientQueues.fadeOutLength = outFade;
		ClientQueues.fadeInDelay = inDelay;
		ClientQueues.fadeInLength = inFade;
		// requestedSongs takes the songs themselves, so later changes to the songs list do not
		// reach it.
		ClientQueues.requestedSongs.clear();
		ClientQueues.requestedSongs.addAll(songs);
		// Pending tasks of an earlier request are dropped, so their fades never run.
		ClientQueues.musicTasks.clear();
		// There is no fade-out when nothing is playing, or when keep is set.
		if (!keep && !ClientQueues.playingSongs.isEmpty()) {
			ClientQueues.musicTasks.add(new DelayFadeTask(null, outDelay));
			ClientQueues.musicTasks.add(new BusyFadeTask(null, outFade));
			// A copy, so the songs it stops are the ones playing now.
			ClientQueues.musicTasks.add(new ClearRequestTask(null, new ArrayList(ClientQueues.playingSongs)));
		}

		// Queued even when inDelay is 0.
		ClientQueues.musicTasks.add(new DelayFadeTask(null, inDelay));
		QueueRunner.run(songs, ClientQueues.soundEffectStore, ClientQueues.sampleStore, ClientQueues.patchStore, ClientQueues.musicStreams, inFade > 0);
	}
}
