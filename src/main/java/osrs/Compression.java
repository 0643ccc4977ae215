package osrs;

/**
 * Unpacks a cache container: a compression type byte (0 none, 1 bzip2, 2 gzip), the packed
 * length, for packed data the unpacked length, then the data.
 */
public final class Compression {
	private static final Decompressor gzip = new Decompressor();

	public static byte[] decompress(byte[] container) {
		Buffer buffer = new Buffer(container);
		int type = Buffer.readUnsignedByte(buffer);
		int length = buffer.readInt();
		// Rejects a negative length before it sizes an array.
		if (length < 0) {
			throw new RuntimeException();
		}
		if (type == 0) {
			byte[] data = new byte[length];
			buffer.readBytes(data, 0, length);
			return data;
		}
		int unpackedLength = buffer.readInt();
		if (unpackedLength < 0) {
			throw new RuntimeException();
		}
		byte[] data = new byte[unpackedLength];
		if (type == 1) {
			// Offset 9 skips the type byte and the two 4-byte lengths in the raw container.
			Bzip2Decompressor.decompress(data, unpackedLength, container, 9);
		} else {
			// One shared decompressor, so threads take turns.
			synchronized (gzip) {
				gzip.decompress(buffer, data);
			}
		}
		return data;
	}

	// Script ops 5400 to 5599.
	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
