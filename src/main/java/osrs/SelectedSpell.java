/*
 * Holds one shared static int, targetMask, starting at zero.
 */
package osrs;

public final class SelectedSpell {
	static int targetMask;
}
