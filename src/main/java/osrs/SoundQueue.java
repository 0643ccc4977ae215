/*
 * Holds one shared static int, length, with no code of its own.
 */
package osrs;

public final class SoundQueue {
	static int length;
}
