package osrs;

import java.nio.charset.StandardCharsets;

/**
 * Writes the first length characters of a string as UTF-8.
 */
public final class Utf8Encoder {
	// Returns the number of bytes written at offset.
	public static int encode(CharSequence string, int length, byte[] dest, int offset) {
		// dest needs room for up to three bytes per char or arraycopy throws. Example: "é" encodes
		// to 2 bytes.
		byte[] bytes = string.subSequence(0, length).toString().getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, dest, offset, bytes.length);
		return bytes.length;
	}
}
