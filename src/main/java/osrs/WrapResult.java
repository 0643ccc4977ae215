/*
 * Holds one static SharedStore that other classes share.
 */
package osrs;

public final class WrapResult {
	static SharedStore store;
}
