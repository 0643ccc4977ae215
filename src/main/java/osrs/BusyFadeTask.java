package osrs;

// Fades the playing music out over the given number of steps.
public final class BusyFadeTask extends MidiTask {
	private int duration;
	private int elapsed;

	public BusyFadeTask(MidiTask nextTask, int duration) {
		super(nextTask);
		this.duration = duration;
		this.name = "BusyFadeTask";
	}

	// A step a cycle: the songs started and ready go from their volume down to silence.
	@Override
	public final boolean execute() {
		++this.elapsed;
		for (int i = 0; i < ClientQueues.playingSongs.size(); ++i) {
			SongEntry entry = (SongEntry)ClientQueues.playingSongs.get(i);
			if (entry != null && entry.started) {
				entry.stopping = true;
				// A duration of 0 or less silences at once. With duration 4, step 1 leaves 0.75 of
				// the volume.
				entry.progress = this.duration <= 0 ? 0.0F : Math.max(0.0F, 1.0F - (float)this.elapsed / (float)this.duration);
				entry.stream.setVolume((int)((float)entry.volume * entry.progress));
			}
		}

		// The fade ends after duration steps, or on the first step when duration is 0 or less.
		return this.elapsed >= this.duration;
	}
}
