/*
 * Drains the source's pending queue, taking one QueuedSound at a time under the queue's lock and
 * resolving its payload outside it, until the queue empties or cancelled is set.
 */
package osrs;

import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("no")
final class TaskDrainer implements Callable {

	@ObfuscatedName("gb")
	@ObfuscatedGetter(intValue = 1026790625)
	static int count;

	@ObfuscatedName("uv")
	@ObfuscatedGetter(intValue = 2099192279)
	static int pending;

	@ObfuscatedSignature(signature = "Lma;")
	private MidiPcmStream source;

	private AtomicBoolean cancelled;

	@ObfuscatedSignature(signature = "(Lma;Ljava/util/concurrent/atomic/AtomicBoolean;)V")
	TaskDrainer(MidiPcmStream source, AtomicBoolean cancelled) {
		this.source = source;
		this.cancelled = cancelled;
	}

	@Override
	public final Object call() {
		PriorityQueue queue = this.source.pendingQueue;

		while(true) {
			QueuedSound task;
			synchronized(queue) {
				if(queue.isEmpty()) {
					return null;
				}

				// Cancellation is checked before each removal, so a task already taken still
				// finishes.
				if(!this.cancelled.get()) {
					task = (QueuedSound)queue.remove();
				} else {
					return null;
				}
			}

			SoundStep.resolveValue(task.payload);
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(III)I", garbageValue = "1320044401")
	static int findStepIndex(int start, int value) {
		// Bands are 30 wide with gaps of 5, or 20 after steps 1 and 3: from start 0, value 100
		// passes 30 and 65 and returns step 2, and a value past every band returns 0.
		for(int step = 0; step < 8; ++step) {
			if(value <= start + 30) {
				return step;
			}

			start += 30;
			if(step == 1 || step == 3) {
				start += 20;
			} else {
				start += 5;
			}
		}

		return 0;
	}
}
