/*
 * Shares one static int across the package; it reads zero before any write.
 */
package osrs;

public final class RayMidZ {
	static int value;
}
