/*
 * Holds one shared PixelBuffer in a static field.
 */
package osrs;

public final class BufferPool {
	static PixelBuffer instance;
}
