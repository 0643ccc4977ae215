package osrs;

// Fades the playing music out over the given number of steps.
public final class BusyFadeTask extends MidiTask {
	private int duration;

	public BusyFadeTask(MidiTask nextTask, int duration) {
		super(nextTask);
		this.duration = duration;
		this.name = "BusyFadeTask";
	}

	@Override
	public final boolean execute() {
		throw new UnsupportedOperationException("audio mixing: music fade-out");
	}
}
