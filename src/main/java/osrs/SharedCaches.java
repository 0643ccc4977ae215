/*
 * Holds one static LruCache reference, null until assigned.
 */
package osrs;

public final class SharedCaches {
	static LruCache instance;
}
