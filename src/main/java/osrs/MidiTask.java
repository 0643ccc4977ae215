package osrs;

import net.runelite.mapping.ObfuscatedName;

// One step of the music player's task chain; execute() returns true once the step is over.
@ObfuscatedName("rh")
public abstract class MidiTask {
	// The task that runs after this one.
	MidiTask nextTask;
	/**
	 * It is set together with error by fail.
	 */
	boolean failed;
	String name;
	String error;
	String result;

	MidiTask(MidiTask nextTask) {
		this.nextTask = nextTask;
	}

	public abstract boolean execute();

	/**
	 * It returns null unless an error was set.
	 */
	String getError() {
		return this.error;
	}

	void fail(String error) {
		this.failed = true;
		this.error = error;
	}
}
