package osrs;

/**
 * CRC-32 over a byte range, using the table that Buffer builds.
 */
public final class Crc32 {
	public static int compute(byte[] data, int start, int end) {
		int crc = -1;
		for (int i = start; i < end; ++i) {
			// An empty range (start == end) gives ~(-1), which is 0.
			crc = crc >>> 8 ^ Buffer.crcTable[(crc ^ data[i]) & 255];
		}
		return ~crc;
	}
}
