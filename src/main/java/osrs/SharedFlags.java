/*
 * Holds three shared statics: a boolean and two ints, starting false and zero.
 */
package osrs;

public final class SharedFlags {
	static boolean dirty;
	static int count;
	static int total;
}
