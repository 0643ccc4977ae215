/*
 * Runs several MIDI tasks side by side. Each execute call steps every pending task once, drops
 * those that finish and queues their follow-up tasks. It reports done when none remain, or at once
 * when a finished task has failed.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rv")
public final class MidiTaskGroup extends MidiTask {

	@ObfuscatedName("ay")
	private ArrayList tasks;

	@ObfuscatedSignature(signature = "(Lrh;Ljava/util/ArrayList;)V")
	public MidiTaskGroup(MidiTask parent, ArrayList tasks) {
		super(null);
		this.tasks = tasks;
		this.name = "ConcurrentMidiTask";
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1892560666")
	public final boolean execute() {
		for (int i = 0; i < this.tasks.size(); ++i) {
			MidiTask task;
			if ((task = (MidiTask)this.tasks.get(i)) == null) {
				this.tasks.remove(i);
				// Stepping back keeps the loop on the element that shifted into this index after
				// the removal.
				--i;
			} else if (task.execute()) {
				if (task.failed) {
					this.fail(task.getError());
					this.tasks.clear();
					return true;
				}

				if (task.nextTask != null) {
					// Appended at the end, the follow-up task is reached later in this same pass.
					this.tasks.add(task.nextTask);
				}

				// The group's result ends up as that of the last task to finish.
				this.result = task.result;
				this.tasks.remove(i);
				--i;
			}
		}

		if (this.tasks.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
