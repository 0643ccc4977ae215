package osrs;

import java.util.ArrayList;

// Start-up wiring of the music player: the archives it loads from and its output streams.
public final class MusicSystem {
	static void init(IndexChecker patches, IndexChecker samples, IndexChecker effects, ArrayList channels) {
		ClientQueues.patchStore = patches;
		ClientQueues.sampleStore = samples;
		ClientQueues.sourceStore = effects;
		ClientQueues.outputMixer = channels;
	}
}
