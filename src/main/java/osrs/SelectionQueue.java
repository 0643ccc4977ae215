package osrs;

import java.util.ArrayList;

// Starts a list of songs on the main music queue.
public final class SelectionQueue {
	// The songs become the requested ones. Unless the songs playing are kept, they fade out first:
	// after outDelay cycles, over outFade cycles, and are stopped; the new songs then load and,
	// after inDelay cycles, fade in over inFade cycles. The four lengths are kept in ClientQueues
	// (pendingCount, busyCount, retryCount, errorCount), as the music stop reads them.
	static void enqueue(ArrayList songs, int outDelay, int outFade, int inDelay, int inFade, boolean keep) {
		ClientQueues.pendingCount = outDelay;
		ClientQueues.busyCount = outFade;
		ClientQueues.retryCount = inDelay;
		ClientQueues.errorCount = inFade;
		ClientQueues.activeList.clear();
		ClientQueues.activeList.addAll(songs);
		ClientQueues.completedList.clear();
		if (!keep && !ClientQueues.readyList.isEmpty()) {
			ClientQueues.completedList.add(new DelayFadeTask(null, outDelay));
			ClientQueues.completedList.add(new BusyFadeTask(null, outFade));
			ClientQueues.completedList.add(new ClearRequestTask(null, new ArrayList(ClientQueues.readyList)));
		}

		ClientQueues.completedList.add(new DelayFadeTask(null, inDelay));
		QueueRunner.run(songs, ClientQueues.sourceStore, ClientQueues.sampleStore, ClientQueues.patchStore, ClientQueues.outputMixer, inFade > 0);
	}
}
