package osrs;

import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 bytes as a string.
 */
public final class Utf8Decoder {
	public static String decode(byte[] data, int offset, int length) {
		// String decoding replaces malformed UTF-8 with U+FFFD rather than throwing.
		return new String(data, offset, length, StandardCharsets.UTF_8);
	}
}
