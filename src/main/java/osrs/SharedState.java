/*
 * Holds one shared static int, value, starting at zero.
 */
package osrs;

public final class SharedState {
	static int value;
}
