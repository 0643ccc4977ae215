/*
 * Resets every entry in the shared ClientQueues.playingSongs queue and points it at a new store
 * and group id. It then passes those entries, with the other shared ClientQueues stores, to
 * QueueRunner.run with false as its last argument.
 */
package osrs;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dy")
public final class EntryUtil {

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            signature = "(Lpq;IB)V",
            garbageValue = "82"
    )
    public static void resetEntries(IndexStore store, int id) {
        // An empty queue is left alone and QueueRunner.run is not called.
        if (!ClientQueues.playingSongs.isEmpty()) {
            // The new list holds the same entry objects, changed in place, in iteration order.
            ArrayList list = new ArrayList<>();
            Iterator iterator = ClientQueues.playingSongs.iterator();

            // reset each queued entry and point it at the given store
            while (iterator.hasNext()) {
                SongEntry entry = (SongEntry) iterator.next();
                entry.started = false;
                entry.paused = false;
                entry.stopping = false;
                entry.done = false;
                entry.archive = store;
                entry.groupId = id;
                entry.progress = 0.0F;
                list.add(entry);
            }

            QueueRunner.run(list, ClientQueues.soundEffectStore, ClientQueues.sampleStore, ClientQueues.patchStore, ClientQueues.musicStreams, false);
        }
    }
}
