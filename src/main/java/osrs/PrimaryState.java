package osrs;

// A shared state that GameWorld.resetPrimaryState() resets. The client's files give it no fields, so
// resetting it has nothing to clear.
public final class PrimaryState {
	/**
	 * The single shared instance, created when the class loads.
	 */
	static final PrimaryState instance = new PrimaryState();

	final void reset() {
	}
}
