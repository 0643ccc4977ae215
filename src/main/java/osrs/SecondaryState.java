package osrs;

// A shared state that GameWorld.resetSecondaryState() resets. The client's files give it no fields, so
// resetting it has nothing to clear.
public final class SecondaryState {
	static final SecondaryState instance = new SecondaryState();

	final void reset() {
	}
}
