package osrs;

import java.nio.charset.Charset;

// Decoding of Huffman-coded chat text.
public final class TextCodec {
	// Reset with the other per-session counters.
	static int f;

	// Chat text: a smart length, then the Huffman-coded bytes, at most 32767 characters.
	static String decode(Buffer buffer) {
		int length = buffer.readUnsignedSmart();
		// Only the first 32767 characters are decoded.
		if (length > 32767) {
			length = 32767;
		}

		byte[] text = new byte[length];
		buffer.offset += ChatCompression.huffman.decompress(buffer.data, buffer.offset, text, 0, length);
		// windows-1252 maps each byte to one character.
		return new String(text, 0, length, Charset.forName("windows-1252"));
	}

	// Writes chat text as decode reads it.
	static void encode(Buffer buffer, String text) {
		// Characters outside windows-1252 become the charset's replacement byte. Nothing caps the
		// length here, but decode keeps only the first 32767.
		byte[] bytes = text.getBytes(Charset.forName("windows-1252"));
		Buffer.writeSmart(buffer, bytes.length);
		buffer.offset += ChatCompression.huffman.compress(bytes, bytes.length, buffer.data, buffer.offset);
	}
}
