/*
 * Top of ChatManager.intStack: pops decrement it first, pushes write at size then increment.
 */
package osrs;

public final class IntStackSize {
	public static int size;
}
