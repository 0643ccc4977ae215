/*
 * Turns a list of music track ids into song entries and hands them, with fade-out and fade-in
 * timings, to one of two queues, or stops playback when the list starts with -1.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qm")
public final class SelectionDispatcher {

	@ObfuscatedName("wj")
	@ObfuscatedSignature(signature = "Lua;")
	static WorldMap loadedWorldMap;

	@ObfuscatedName("ht")
	@ObfuscatedSignature(signature = "(Ljava/util/ArrayList;IIIIB)V", garbageValue = "120")
	static void dispatchSelection(ArrayList ids, int outDelay, int outFade, int inDelay, int inFade) {
		// An empty list does nothing.
		if (!ids.isEmpty()) {
			int firstId = (Integer) ids.get(0);
			// A leading -1 stops songs only on the default queue; with the alternate queue on,
			// nothing happens, because the next branch needs a real id.
			if (firstId == -1 && !client.useAltQueue) {
				DescendingComparator.stopSongs(0, 0);
			} else {
				boolean alreadyActive = false;
				// Skips the request when the first id matches the song already at the head, so it
				// is not restarted.
				if (firstId != -1 && !ClientQueues.requestedSongs.isEmpty()) {
					SongEntry active = (SongEntry) ClientQueues.requestedSongs.get(0);
					alreadyActive = active != null && firstId == active.groupId;
				}
				// A music volume of 0 queues nothing; otherwise every id gets an entry at the
				// current volume.
				if (firstId != -1 && !alreadyActive && Lookup.getMusicVolume(ValueType.lookup) != 0) {
					ArrayList selections = new ArrayList();

					for (int index = 0; index < ids.size(); ++index) {
						selections.add(new SongEntry(ValueType.musicTracksArchive, (Integer) ids.get(index), Lookup.getMusicVolume(ValueType.lookup)));
					}

					if (client.useAltQueue) {
						AltSelectionQueue.enqueue(selections, outDelay, outFade, inDelay, inFade);
					} else {
						SelectionQueue.enqueue(selections, outDelay, outFade, inDelay, inFade, false);
					}
				}
			}
		}
	}

}
