/*
 * Orders WorldEntry objects by their world number, in the direction fixed at construction, and
 * also holds static music and cache helpers. Ties on world are passed to
 * SortComparatorBase.compareChain for the next criterion. stopSongs either schedules a timed
 * fade-out through ClientQueues.musicTasks, when songs are playing and a delay or duration is
 * nonzero, or else stops every playing stream at once, notifies each registered listener and
 * empties playingSongs. Both paths drop pending song requests and queued tasks first.
 */
package osrs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("eu")
public final class DescendingComparator extends SortComparatorBase {

	@ObfuscatedName("am")
	@ObfuscatedGetter(
		intValue = 1260367595
	)
	static int refreshCount;

	@ObfuscatedName("gq")
	@ObfuscatedGetter(
		intValue = -1449433465
	)
	static int refreshTotal;

	/**
	 * Set once by the constructor; no other shown code changes it.
	 */
	@ObfuscatedName("ay")
	private boolean ascending;

	public DescendingComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		WorldEntry left = (WorldEntry)first;
		WorldEntry right = (WorldEntry)second;
		int result;
		if(left.world != right.world) {
			// With ascending set, the result is left minus right, which puts smaller world values
			// first; false reverses that.
			if(this.ascending) {
				// Example: worlds 301 and 305 give -4, so the 301 entry sorts first.
				result = left.world - right.world;
			} else {
				result = right.world - left.world;
			}

			return result;
		} else {
			// equal worlds fall back to the next comparison in the chain
			return SortComparatorBase.compareChain(this, left, right);
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(IIS)V",
		garbageValue = "11150"
	)
	public static void stopSongs(int delay, int duration) {
		ClientQueues.fadeOutDelay = delay;
		ClientQueues.fadeOutLength = duration;
		ClientQueues.fadeInDelay = 0;
		ClientQueues.fadeInLength = 0;
		// Pending requests and queued tasks are discarded before anything new is queued, so the
		// tasks added below are the only ones left.
		ClientQueues.requestedSongs.clear();
		ClientQueues.musicTasks.clear();
		if(!ClientQueues.playingSongs.isEmpty() && (delay != 0 || duration != 0)) {
			// Queued order: wait for the fade-out delay, fade over the fade-out length, then clear
			// the snapshot taken below.
			ClientQueues.musicTasks.add(new DelayFadeTask(null, ClientQueues.fadeOutDelay));
			ClientQueues.musicTasks.add(new BusyFadeTask(null, ClientQueues.fadeOutLength));
			// Copies the ready entries so the clear task holds its own list; playingSongs itself is
			// not cleared on this path.
			ArrayList entries = new ArrayList();
			Iterator iterator = ClientQueues.playingSongs.iterator();

			while(iterator.hasNext()) {
				SongEntry entry = (SongEntry)iterator.next();
				entries.add(entry);
			}

			ClientQueues.musicTasks.add(new ClearRequestTask(null, entries));
		} else {
			Iterator iterator = ClientQueues.playingSongs.iterator();

			while(iterator.hasNext()) {
				SongEntry entry;
				if((entry = (SongEntry)iterator.next()) != null) {
					entry.stream.reset();
					entry.stream.releaseAll();
					entry.stream.setVolume(0);
					entry.stream.activeCount = 0;
					int groupId = entry.groupId;
					int fileId = entry.fileId;
					for(RequestListener listener : (List<RequestListener>)ClientQueues.listeners) {
						listener.songStopped(groupId, fileId, (byte)10);
					}
				}
			}

			ClientQueues.playingSongs.clear();
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "908157200"
	)
	public static void clearCache() {
		SharedCaches.instance.clear();
	}
}
