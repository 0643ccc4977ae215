/*
 * A lone static int field, package-visible and zero by default.
 */
package osrs;

public final class RayMidY {
	static int value;
}
