package osrs;

// A constant that reports one int value.
public interface ValueHolder {
	/**
	 * Implementers report the same int on every call.
	 */
	int getValue();
}
