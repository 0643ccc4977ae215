package osrs;

public final class StateCheck {
	static boolean isActive() {
		throw new UnsupportedOperationException("content components: state check");
	}
}
