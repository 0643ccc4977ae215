/*
 * Keeps one static int that any class in the package can read or set; it starts at zero.
 */
package osrs;

public final class RayHalfZ {
	static int value;
}
