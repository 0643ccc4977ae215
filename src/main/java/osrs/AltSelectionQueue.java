package osrs;

import java.util.ArrayList;

// Starts a list of songs on the alternate music queue: the songs playing keep playing, and the new
// ones play beside them on the streams that are free.
public final class AltSelectionQueue {
	static void enqueue(ArrayList songs, int outDelay, int outFade, int inDelay, int inFade) {
		SelectionQueue.enqueue(songs, outDelay, outFade, inDelay, inFade, true);
	}
}
