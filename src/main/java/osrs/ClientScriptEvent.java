package osrs;

import net.runelite.api.ScriptEvent;
import net.runelite.mapping.ObfuscatedName;

// A queued script run: the script (args[0] is its id, or its target) and the component and
// menu entry that raised it.
@ObfuscatedName("df")
public class ClientScriptEvent extends Node implements ScriptEvent {
	Widget source;
	Object[] args;
	// Event type; types 10 to 17 name a target instead of a script id.
	int scriptEventType;
	int identifier;
	int subOption;
	String target;

	ClientScriptEvent() {
	}

	public Object[] getArguments() {
		return this.args;
	}

	/**
	 * Stores the given array itself, not a copy.
	 */
	static void setArgs(ClientScriptEvent event, Object[] args) {
		event.args = args;
	}

	// Applies a new music volume to the songs playing.
	static void applyVolume(int volume) {
		for (int i = 0; i < ClientQueues.playingSongs.size(); ++i) {
			SongEntry entry = (SongEntry)ClientQueues.playingSongs.get(i);
			entry.volume = volume;
			// A song not yet started, or one stopping, only stores the new volume; its stream is
			// left alone.
			if (entry.started && !entry.stopping) {
				// Scaled by fade progress: volume 200 at progress 0.5 sets 100.
				entry.stream.setVolume((int)((float)volume * entry.progress));
			}
		}
	}
}
