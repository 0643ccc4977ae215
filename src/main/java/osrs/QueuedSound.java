package osrs;

// A sample waiting to be decoded ahead of playback, with its patch's priority.
public final class QueuedSound {
	int priority;
	SoundStep payload;

	QueuedSound(int priority, SoundStep payload) {
		this.priority = priority;
		this.payload = payload;
	}
}
