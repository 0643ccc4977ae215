package osrs;

// An event fired when an animation reaches a frame (a sound, with its parameters).
public final class FrameEvent {
	final int id;
	final int param1;
	final int param2;
	final int param3;
	final int param4;

	/**
	 * Immutable: every field is final and set once here.
	 */
	FrameEvent(int id, int param1, int param2, int param3, int param4) {
		this.id = id;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
	}
}
