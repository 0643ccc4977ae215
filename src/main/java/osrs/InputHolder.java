package osrs;

// Holds the input handler created in the input handler stage.
public final class InputHolder {
	/**
	 * Stays null until the input handler stage creates it.
	 */
	static InputHandler handler;
}
