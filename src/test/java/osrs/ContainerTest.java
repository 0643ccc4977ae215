/*
 * Checks that Compression.decompress returns the same ASCII text from a container of each
 * compression type: 0 for none, 2 for gzip and 1 for bzip2. Every test builds its container from
 * TEXT with the shared helper.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class ContainerTest {
	private static final byte[] TEXT = "bzip2 in a cache container, bzip2 in a cache container, bzip2 in a cache container, "
		.getBytes(StandardCharsets.US_ASCII);

	// bz2.compress(TEXT, 9) from Python, less its "BZh9" signature, which containers leave out.
	private static final byte[] BZIP2 = {49, 65, 89, 38, 83, 89, -5, 125, 97, 21, 0, 0, 16, 25, -128, 64, 4, 16, 0, 58, 97,
		-44, 16, 32, 0, 80, -90, 0, 0, -81, -11, 84, -11, 50, 122, -102, 99, 83, 40, 93, 44, 54, -38, 89, 113, 22, 75, -90,
		-97, 48, -19, 117, 57, 101, 48, -122, -46, -89, -30, -18, 72, -89, 10, 18, 31, 111, -84, 34, -96};

	// Compression type, packed length, the unpacked length for packed data, then the data.
	private static byte[] container(int type, byte[] packed) {
		// Nine spare bytes cover the type byte and two four-byte lengths, the most any container
		// here needs.
		ByteBuffer out = ByteBuffer.allocate(packed.length + 9).put((byte)type).putInt(packed.length);
		// Only compressed types carry the unpacked length, so the 84-byte TEXT in a type 0
		// container takes 1 + 4 + 84 = 89 bytes.
		if (type != 0) {
			out.putInt(TEXT.length);
		}
		// Trimming to the position drops the four unused bytes that a type 0 container leaves at
		// the end.
		return Arrays.copyOf(out.put(packed).array(), out.position());
	}

	@Test
	public void uncompressedContainerDecodes() {
		assertArrayEquals(TEXT, Compression.decompress(container(0, TEXT)));
	}

	@Test
	public void gzipContainerDecodes() throws IOException {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer before toByteArray reads the bytes.
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write(TEXT);
		}
		assertArrayEquals(TEXT, Compression.decompress(container(2, gzip.toByteArray())));
	}

	@Test
	public void bzip2ContainerDecodes() {
		assertArrayEquals(TEXT, Compression.decompress(container(1, BZIP2)));
	}
}
