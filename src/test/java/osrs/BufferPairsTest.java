/*
 * Round-trip tests for Buffer's encoders, where each test writes values through one Buffer and
 * decodes them in the same order from a second Buffer over the same array. JUnit 4 builds a new
 * instance for each test method, so each test gets its own empty out.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Each writer's bytes read back by its reader, with the reader ending where the writer ended.
public class BufferPairsTest {
	private final Buffer out = new Buffer(new byte[64]);

	/**
	 * Shares out's array rather than copying it, so the reader sees exactly the bytes written so
	 * far.
	 */
	private Buffer in() {
		return new Buffer(out.data);
	}

	@Test
	public void medium() {
		int[] values = {0, 0x123456, 0xFFFFFF};
		for (int value : values) {
			Buffer.writeMedium(out, value);
		}
		Buffer in = in();
		for (int value : values) {
			assertEquals(value, in.readMedium());
		}
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void shortAndInt() {
		out.writeShort(0xFEDC);
		out.writeInt(0x89ABCDEF);
		Buffer in = in();
		assertEquals(0xFEDC, in.readUnsignedShort());
		// The literal 0x89ABCDEF is a negative int, so readInt must give back the signed value.
		assertEquals(0x89ABCDEF, in.readInt());
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void littleEndianShort() {
		out.writeShortLE(0xFEDC);
		Buffer in = in();
		assertEquals(0xFEDC, in.readUnsignedShortLE());
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void smart() {
		// One byte up to 127, two bytes from 128.
		int[] values = {0, 127, 128, 32767};
		for (int value : values) {
			Buffer.writeSmart(out, value);
		}
		Buffer in = in();
		for (int value : values) {
			assertEquals(value, in.readUnsignedSmart());
		}
		// Two one-byte values and two two-byte values make 1 + 1 + 2 + 2 = 6 bytes.
		assertEquals(6, in.offset);
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void varInt() {
		// Integer.MAX_VALUE and -1 set the high bits, so the widest encodings must come back
		// unchanged too.
		int[] values = {0, 127, 128, 300, 1 << 21, Integer.MAX_VALUE, -1};
		for (int value : values) {
			out.writeVarInt(value);
		}
		Buffer in = in();
		for (int value : values) {
			assertEquals(value, in.readVarInt());
		}
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void cString() {
		// The empty string and the non-ASCII characters must come back unchanged, and each read
		// must stop exactly where its string's write ended.
		String[] values = {"Loaded fonts", "", "Caf\u00e9 \u20ac"};
		for (String value : values) {
			out.writeCString(value);
		}
		Buffer in = in();
		for (String value : values) {
			assertEquals(value, in.readCString());
		}
		assertEquals(out.offset, in.offset);
	}
}
