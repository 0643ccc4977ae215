/*
 * A single package-wide static int that starts at zero, with no code here to change it.
 */
package osrs;

public final class RayExtentY {
	static int value;
}
