/*
 * One shared static int, visible across the package, zero until assigned.
 */
package osrs;

public final class RayHalfY {
	static int value;
}
