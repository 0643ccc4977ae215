/*
 * Depth of the script string stack; each pop decrements it before indexing.
 */
package osrs;

public final class StringStackSize {
	public static int size;
}
