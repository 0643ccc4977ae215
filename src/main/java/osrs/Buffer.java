/*
 * Reads and writes binary fields in a byte array through one cursor, `offset`. Each read or write
 * starts at `offset` and moves it past the bytes it handled, so calls made in sequence lay out or
 * consume fields back to back. The variants differ in byte order (big-endian, little-endian and
 * mixed orders) and in byte transforms (adding 128, or subtracting from 0 or 128); a value reads
 * back correctly only with the reader that matches its writer. A few methods work on a range and
 * then restore `offset`: the in-place block ciphers, the length back-fills and the RSA step.
 * Indexing is not bounds-checked here, so running past `data` throws
 * ArrayIndexOutOfBoundsException.
 */
package osrs;

import java.math.BigInteger;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vy")
public class Buffer extends Node {

	/**
	 * A 256-entry table indexed by one byte value, filled once by the static initializer.
	 */
	@ObfuscatedName("ac")
	static int[] crcTable;

	@ObfuscatedName("as")
	public static long[] crc64Table;

	/**
	 * The cursor: the index of the next byte to read or write. After a run of writes from 0, it
	 * equals the number of bytes written.
	 */
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -1399283481)
	public int offset;

	/**
	 * The backing array. It never grows, so the caller must size it for everything that will be
	 * written.
	 */
	@ObfuscatedName("ax")
	public byte[] data;

	static {
		// CRC-32 lookup table (reflected polynomial 0xEDB88320)
		crcTable = new int[256];
		for (int index = 0; index < 256; ++index) {
			// Shifts each byte value eight times and folds in the polynomial whenever the bit
			// shifted out was 1. The unsigned `>>>` keeps the sign bit from spreading once the xor
			// has made `crc` negative.
			int crc = index;
			for (int bit = 0; bit < 8; ++bit) {
				if ((crc & 1) == 1) {
					crc = crc >>> 1 ^ -306674912;
				} else {
					crc >>>= 1;
				}
			}
			crcTable[index] = crc;
		}

		// CRC-64 lookup table (reflected polynomial 0xC96C5795D7870F42)
		crc64Table = new long[256];
		for (int index = 0; index < 256; ++index) {
			// The same construction as the 32-bit table. The `1L` masks and the long constant keep
			// every step in 64-bit arithmetic.
			long crc = index;
			for (int bit = 0; bit < 8; ++bit) {
				if ((crc & 1L) == 1L) {
					crc = crc >>> 1 ^ -3932672073523589310L;
				} else {
					crc >>>= 1;
				}
			}
			crc64Table[index] = crc;
		}

	}

	public Buffer() {
		// Takes a 418-byte array from ByteArrayPool and leaves offset at its default of 0.
		this.data = ByteArrayPool.getByteArray(418, true);
	}

	/**
	 * Takes a `size`-byte array from ByteArrayPool with `false` as the second argument and starts
	 * the cursor at 0.
	 */
	public Buffer(int size) {
		this.data = ByteArrayPool.getByteArray(size, false);
		this.offset = 0;
	}

	/**
	 * Uses the caller's array as is, so writes through this buffer change that array and the
	 * caller's changes show through.
	 */
	public Buffer(byte[] data) {
		this.data = data;
		this.offset = 0;
	}

	@ObfuscatedName("wp")
	public final void setOffset(int value) {
		this.offset = value * -1555664169 * -1399283481;
	}

	@ObfuscatedName("lc")
	public final int getOffset() {
		return this.offset * -1555664169 * -1399283481;
	}

	@ObfuscatedName("zp")
	@ObfuscatedSignature(signature = "(Lvy;B)I")
	public static int readUnsignedByte(Buffer buffer) {
		if (buffer == null) {
			return buffer.readMiddleEndianInt();
		}
		return buffer.data[++buffer.offset - 1] & 0xFF;
	}

	@ObfuscatedName("cf")
	private int readMiddleEndianInt() {
		this.offset += 4;
		return ((255 & this.data[-1 + this.offset]) << 8) + ((255 & this.data[this.offset - 4]) << 16) + (this.data[-2 + this.offset] & 255) + ((this.data[-3 + this.offset] & 255) << 24);
	}

	@ObfuscatedName("ch")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "2143280892")
	public final int readUnsignedByteSub() {
		return (this.data[++this.offset - 1] - 128) & 0xFF;
	}

	@ObfuscatedName("ci")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "112")
	public final int readUnsignedShort() {
		this.offset += 2;
		return (this.data[-1 + this.offset] & 0xFF) + ((255 & this.data[-2 + this.offset]) << 8);
	}

	@ObfuscatedName("cj")
	@ObfuscatedSignature(signature = "(S)I", garbageValue = "-19618")
	public final int readInt() {
		this.offset += 4;
		return ((255 & this.data[-3 + this.offset]) << 16) + (255 & this.data[-1 + this.offset]) + ((255 & this.data[-2 + this.offset]) << 8) + ((255 & this.data[-4 + this.offset]) << 24);
	}

	@ObfuscatedName("ck")
	@ObfuscatedSignature(signature = "(B)Ljava/lang/String;", garbageValue = "1")
	public final String readNullableString() {
		int first = this.data[this.offset];
		if (first == 0) {
			++this.offset;
			return null;
		}
		return this.readCString();
	}

	@ObfuscatedName("cl")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-1863322819")
	public final int readShortA() {
		this.offset += 2;
		int value = ((255 & this.data[this.offset - 2]) << 8) + (255 & this.data[-1 + this.offset] - 128);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	@ObfuscatedName("cc")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)V", garbageValue = "-2016992061")
	public final void writeNullPrefixedString(String string) {
		// A NUL inside the string would end it early on read, so it is rejected up front.
		if (string.indexOf(0) >= 0) {
			throw new IllegalArgumentException("");
		}
		// Layout is a 0 marker, the encoded text, then a 0 terminator; readNullPrefixedString
		// checks the marker and then scans to the terminator.
		this.data[++this.offset - 1] = 0;
		this.offset += Utf8Encoder.encode(string, string.length(), this.data, this.offset);
		this.data[++this.offset - 1] = 0;
	}

	@ObfuscatedName("cn")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;B)V", garbageValue = "-27")
	public final void writeCString(String string) {
		if (string.indexOf(0) >= 0) {
			throw new IllegalArgumentException("");
		}
		// Moves the cursor by the byte count that Utf8Encoder.encode returns, then adds the 0
		// terminator that readCString stops at.
		this.offset += Utf8Encoder.encode(string, string.length(), this.data, this.offset);
		this.data[++this.offset - 1] = 0;
	}

	@ObfuscatedName("bs")
	@ObfuscatedSignature(signature = "(IS)V", garbageValue = "-17490")
	public final void writeByte(int value) {
		// The cast keeps only the low 8 bits, so 300 is stored as 44.
		this.data[++this.offset - 1] = (byte) value;
	}

	@ObfuscatedName("ca")
	@ObfuscatedSignature(signature = "([BIII)V", garbageValue = "-1824575331")
	public final void writeBytes(byte[] source, int length) {
		for (int index = 0; index < length; ++index) {
			this.data[++this.offset - 1] = source[index];
		}
	}

	@ObfuscatedName("cp")
	@ObfuscatedSignature(signature = "(IB)V", garbageValue = "-20")
	public final void writeShortA(int value) {
		this.data[++this.offset - 1] = (byte) (value + 128);
		this.data[++this.offset - 1] = (byte) (value >> 8);
	}

	@ObfuscatedName("be")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "416094964")
	public final void writeInt(int value) {
		this.data[++this.offset - 1] = (byte) (value >> 24);
		this.data[++this.offset - 1] = (byte) (value >> 16);
		this.data[++this.offset - 1] = (byte) (value >> 8);
		this.data[++this.offset - 1] = (byte) value;
	}

	@ObfuscatedName("cr")
	@ObfuscatedSignature(signature = "([BIIS)V", garbageValue = "2360")
	public final void readBytes(byte[] destination, int unusedOffset, int length) {
		for (int index = 0; index < length; ++index) {
			destination[index] = this.data[++this.offset - 1];
		}
	}

	@ObfuscatedName("cs")
	@ObfuscatedSignature(signature = "(B)Ljava/lang/String;", garbageValue = "-49")
	public final String readCString() {
		// The scan leaves the cursor one past the terminator, so `length` leaves the terminator
		// out. A buffer with no zero byte runs off the end of `data` and throws.
		int start = this.offset;
		while (this.data[++this.offset - 1] != 0) {
			;
		}
		int length = this.offset - start - 1;
		// The empty case returns "" without calling the decoder.
		if (length == 0) {
			return "";
		}
		return Utf8Decoder.decode(this.data, start, length);
	}

	@ObfuscatedName("ct")
	@ObfuscatedSignature(signature = "(I)B", garbageValue = "-2091875928")
	public final byte readByte() {
		return this.data[++this.offset - 1];
	}

	@ObfuscatedName("bj")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "1680087208")
	public final void writeShort(int value) {
		this.data[++this.offset - 1] = (byte) (value >> 8);
		this.data[++this.offset - 1] = (byte) value;
	}

	@ObfuscatedName("cv")
	@ObfuscatedSignature(signature = "(B)Z", garbageValue = "54")
	public final boolean readBoolean() {
		return (1 == (readUnsignedByte(this) & 1));
	}

	@ObfuscatedName("cx")
	@ObfuscatedSignature(signature = "(I)J", garbageValue = "2087724181")
	public final long readLong() {
		// Java evaluates the left operand first, so the first int becomes the high half. The
		// 0xFFFFFFFFL masks stop a negative int from sign-extending into the other half.
		return ((this.readInt() & 0xFFFFFFFFL) << 32) + (this.readInt() & 0xFFFFFFFFL);
	}

	// Back-fills a one-byte length in front of the last length bytes written.
	public final void writeLengthByte(int length) {
		// The caller must have reserved one byte before the payload. With that byte at 10 and five
		// payload bytes written, `offset` is 16 and the length lands at 16-5-1 = 10. The cursor
		// does not move.
		if (length >= 0 && length <= 255) {
			this.data[this.offset - length - 1] = (byte) length;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@ObfuscatedName("cz")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "370184065")
	public final void writeLengthShort(int length) {
		// Same back-fill with two reserved bytes, stored big-endian. With payload length 300 and
		// `offset` 312, bytes 10 and 11 get 0x01 and 0x2C.
		if (length >= 0 && length <= 65535) {
			this.data[this.offset - length - 2] = (byte) (length >> 8);
			this.data[this.offset - length - 1] = (byte) length;
			return;
		}
		throw new IllegalArgumentException();
	}

	@ObfuscatedName("da")
	@ObfuscatedSignature(signature = "(I)B", garbageValue = "-976246441")
	public final byte readByteNeg() {
		// Negates the stored byte, which reverses writeByteNeg. Because of byte wraparound, -128
		// reads as -128.
		return (byte) (0 - this.data[++this.offset - 1]);
	}

	@ObfuscatedName("dc")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-258527649")
	public final int readIntLE() {
		this.offset += 4;
		// Little-endian: bytes 01 02 03 04 give 0x04030201. writeIntLittle writes this order.
		return (255 & this.data[-4 + this.offset]) + ((255 & this.data[-3 + this.offset]) << 8) + ((255 & this.data[-2 + this.offset]) << 16) + ((255 & this.data[-1 + this.offset]) << 24);
	}

	@ObfuscatedName("de")
	@ObfuscatedSignature(signature = "(S)Z", garbageValue = "-11535")
	public final boolean verifyCrc() {
		// Expects the cursor to sit just after a payload followed by its 4-byte CRC. It steps back
		// over the CRC and passes `data`, 0 and the reduced offset to Crc32.compute. readInt then
		// reads the stored big-endian value and moves the cursor back to where it started.
		this.offset -= 4;
		int crc = Crc32.compute(this.data, 0, this.offset);
		return crc == readInt();
	}

	// XTEA decryption of 8-byte blocks starting at offset 5
	@ObfuscatedName("dg")
	@ObfuscatedSignature(signature = "([IIII)V", garbageValue = "-367008219")
	public final void decipher(int[] keys, int length) {
		int savedOffset = offset;
		offset = 5;
		// Integer division drops a tail shorter than 8 bytes and leaves it unchanged. With length
		// 29, (29-5)/8 = 3 blocks cover bytes 5 through 28.
		int blockCount = (length - 5) / 8;
		for (int block = 0; block < blockCount; block++) {
			int v0 = readInt();
			int v1 = readInt();
			int sum = -957401312;
			int rounds = 32;
			while (rounds-- > 0) {
				// Each round undoes an encipher round in reverse order: v1 first with the key
				// picked by `sum >>> 11`, then v0 with the key picked by `sum & 3`, with `sum`
				// stepping back between them.
				v1 -= keys[sum >>> 11 & 0x3] + sum ^ v0 + (v0 << 4 ^ v0 >>> 5);
				sum -= -1640531527;
				v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + keys[sum & 0x3];
			}
			// Steps back over the 8 bytes just read so the two results overwrite the same block in
			// place.
			offset -= 8;
			writeInt(v0);
			writeInt(v1);
		}
		// Restores the caller's cursor, so deciphering does not change the read position.
		offset = savedOffset;
	}

	@ObfuscatedName("dh")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "2")
	public final int readUnsignedSmart() {
		// Peeks at the first byte. Below 128 it is a one-byte value 0..127; otherwise two bytes
		// less 32768 give 0..32767. Bytes 80 C8 give 0x80C8 - 32768 = 200, which reverses
		// writeSmart.
		return (255 & this.data[offset]) < 128 ? readUnsignedByte(this) : (readUnsignedShort() - 32768);
	}

	@ObfuscatedName("di")
	@ObfuscatedSignature(signature = "(IS)V", garbageValue = "-1033")
	public final void writeShortLE(int value) {
		this.data[++this.offset - 1] = (byte) value;
		this.data[++this.offset - 1] = (byte) (value >> 8);
	}

	@ObfuscatedName("cq")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "1203966043")
	public final void writeVarInt(int value) {
		// Writes 7-bit groups, most significant first, with bit 128 set on every group except the
		// last. Each nested mask checks for bits above 7, 14, 21 and 28, so only the groups needed
		// are emitted. For 300, the bytes are 0x82 (128|2) and 0x2C (44). Negative values take
		// five bytes.
		if ((value & -128) != 0) {
			if ((value & -16384) != 0) {
				if ((value & -2097152) != 0) {
					if ((value & -268435456) != 0) {
						writeByte(128 | (value >>> 28));
					}
					writeByte(128 | (value >>> 21));
				}
				writeByte((value >>> 14) | 128);
			}
			writeByte(128 | (value >>> 7));
		}
		writeByte(value & 127);
	}

	@ObfuscatedName("dj")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1691223703")
	public final int readMedium() {
		// Three bytes big-endian, giving 0..16777215.
		this.offset += 3;
		return ((255 & this.data[-3 + this.offset]) << 16) + (this.data[-1 + this.offset] & 255) + ((255 & this.data[-2 + this.offset]) << 8);
	}

	@ObfuscatedName("dk")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "-120")
	public final int readVarInt() {
		byte current = this.data[++this.offset - 1];
		int value = 0;
		// Continues while the byte is negative, that is, while bit 128 is set. Each group is ORed
		// in and then shifted 7, and the last byte is ORed in unshifted. Reading 82 2C: (0|2)<<7 =
		// 256, then 256|44 = 300, which reverses writeVarInt.
		for (; current < 0; current = this.data[++this.offset - 1]) {
			value = (value | (127 & current)) << 7;
		}
		return value | current;
	}

	@ObfuscatedName("dm")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "14")
	public final int readSmartInt() {
		// A negative first byte selects four bytes with the top bit cleared; otherwise two bytes,
		// which are 0..32767 since their top bit is clear. Bytes 80 00 01 00 give 256.
		return this.data[this.offset] < 0 ? readInt() & 2147483647
				: readUnsignedShort();
	}

	@ObfuscatedName("dn")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "541244151")
	public final int readMediumME() {
		this.offset += 3;
		// Order is bits 16-23, 0-7, 8-15, which matches writeMediumME.
		return ((255 & this.data[this.offset - 1]) << 8) + ((255 & this.data[-3 + this.offset]) << 16) + ((255 & this.data[-2 + this.offset]) << 0);
	}

	@ObfuscatedName("dp")
	@ObfuscatedSignature(signature = "(B)B", garbageValue = "107")
	public final byte readByteC() {
		// Reverses writeByteC: 128 - (128 - v) gives back v after byte wraparound.
		return (byte) (128 - this.data[++this.offset - 1]);
	}

	@ObfuscatedName("dt")
	@ObfuscatedSignature(signature = "(Ljava/math/BigInteger;Ljava/math/BigInteger;I)V", garbageValue = "-1814837936")
	public final void encryptRsa(BigInteger exponent, BigInteger modulus) {
		// Takes everything written so far (bytes 0 up to `offset`) as a big-endian
		// two's-complement number, so a first byte of 0x80 or more makes it negative.
		int length = this.offset;
		this.offset = 0;
		byte[] plain = new byte[length];
		readBytes(plain, 0, length);
		BigInteger number = new BigInteger(plain);
		byte[] encrypted = number.modPow(exponent, modulus).toByteArray();
		// Rewrites the buffer from 0 as a 2-byte length followed by the modPow result. toByteArray
		// gives the minimal two's-complement form, which may carry an extra leading zero byte. The
		// cursor ends at 2 plus that length.
		this.offset = 0;
		writeShort(encrypted.length);
		writeBytes(encrypted, encrypted.length);
	}

	@ObfuscatedName("du")
	@ObfuscatedSignature(signature = "(I)B", garbageValue = "-1922394297")
	public final byte readByteSub() {
		// Signed counterpart of readUnsignedByteSub.
		return (byte) (this.data[++this.offset - 1] - 128);
	}

	@ObfuscatedName("dv")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "71193390")
	public final void writeByteNeg(int value) {
		// writeByteNeg, writeByteAdd and writeByteC keep the low 8 bits of 0-v, v+128 and 128-v.
		// readByteNeg, readByteSub and readByteC reverse them.
		this.data[++this.offset - 1] = (byte) (0 - value);
	}

	@ObfuscatedName("dw")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "475254922")
	public final void writeByteAdd(int value) {
		this.data[++this.offset - 1] = (byte) (value + 128);
	}

	@ObfuscatedName("dx")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "1928075364")
	public final void writeByteC(int value) {
		this.data[++this.offset - 1] = (byte) (128 - value);
	}

	@ObfuscatedName("dy")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "124")
	public final int readUnsignedByteNeg() {
		// Parsed as (0 - b) & 0xFF, so a stored 0xFB (-5) reads as 5.
		return 0 - this.data[++this.offset - 1] & 0xFF;
	}

	@ObfuscatedName("eb")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "45")
	public final int readIntIME() {
		this.offset += 4;
		// Order is bits 16-23, 24-31, 0-7, 8-15, which is the order writeIntME writes.
		return ((255 & this.data[this.offset - 4]) << 16) + ((255 & this.data[-1 + this.offset]) << 8) + ((255 & this.data[-3 + this.offset]) << 24) + (this.data[-2 + this.offset] & 255);
	}

	@ObfuscatedName("ec")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-1863322819")
	public final int readMediumLE() {
		this.offset += 3;
		// Three bytes, low first.
		return (this.data[this.offset - 3] & 255) + ((255 & this.data[-2 + this.offset]) << 8) + ((255 & this.data[this.offset - 1]) << 16);
	}

	@ObfuscatedName("eg")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "53")
	public final int readShortB() {
		this.offset += 2;
		// Low byte less 128 first, then the high byte, which is the order writeShortA writes. B4
		// 12 gives 0x34 + 0x1200 = 0x1234. Values above 32767 are folded negative.
		int value = ((this.data[-1 + this.offset] & 255) << 8)
				+ (this.data[-2 + this.offset] - 128 & 255);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	@ObfuscatedName("ei")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-520093696")
	public final int readIntME() {
		this.offset += 4;
		// Order is bits 8-15, 0-7, 24-31, 16-23, matching writeIntLE and writeIntIME.
		return ((255 & this.data[this.offset - 2]) << 24) + ((255 & this.data[-4 + this.offset]) << 8) + (255 & this.data[-3 + this.offset]) + ((255 & this.data[this.offset - 1]) << 16);
	}

	@ObfuscatedName("ej")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "587119874")
	public final int readBigSmart() {
		int total = 0;
		int part;
		// A smart of exactly 32767 means more follows. Reads of 32767, 32767 and 10 sum to 65544,
		// which lets values past one smart's range be chained.
		for (part = readUnsignedSmart(); part == 32767; part = readUnsignedSmart()) {
			total += 32767;
		}
		total += part;
		return total;
	}

	@ObfuscatedName("fl")
	public final void writeLong(long value) {
		// Big-endian, 8 bytes; readLong reads this back.
		this.data[++this.offset - 1] = (byte) (value >> 56);
		this.data[++this.offset - 1] = (byte) (value >> 48);
		this.data[++this.offset - 1] = (byte) (value >> 40);
		this.data[++this.offset - 1] = (byte) (value >> 32);
		this.data[++this.offset - 1] = (byte) (value >> 24);
		this.data[++this.offset - 1] = (byte) (value >> 16);
		this.data[++this.offset - 1] = (byte) (value >> 8);
		this.data[++this.offset - 1] = (byte) value;
	}

	@ObfuscatedName("ek")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "925241387")
	public final void writeMediumME(int value) {
		// Order is bits 16-23, 0-7, 8-15; readMediumME reads this back.
		this.data[++this.offset - 1] = (byte) (value >> 16);
		this.data[++this.offset - 1] = (byte) (value >> 0);
		this.data[++this.offset - 1] = (byte) (value >> 8);
	}

	@ObfuscatedName("en")
	@ObfuscatedSignature(signature = "([BIII)V", garbageValue = "-41111164")
	public final void readBytesSub(byte[] destination, int length) {
		for (int index = 0; index < length; ++index) {
			// Subtracts 128 from each byte and fills `destination` from index 0.
			destination[index] = (byte) (this.data[++this.offset - 1] - 128);
		}
	}

	@ObfuscatedName("ep")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "-1167485313")
	public final void writeIntME(int value) {
		// Order is bits 16-23, 24-31, 0-7, 8-15; readIntIME reads this back.
		this.data[++this.offset - 1] = (byte) (value >> 16);
		this.data[++this.offset - 1] = (byte) (value >> 24);
		this.data[++this.offset - 1] = (byte) value;
		this.data[++this.offset - 1] = (byte) (value >> 8);
	}

	@ObfuscatedName("eq")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "63")
	public final int readUnsignedShortA() {
		// High byte, then the low byte less 128, unsigned 0..65535. This reverses writeShortAdd.
		this.offset += 2;
		return ((255 & this.data[-2 + this.offset]) << 8)
				+ (255 & this.data[-1 + this.offset] - 128);
	}

	@ObfuscatedName("er")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "-988595412")
	public final void writeIntLE(int value) {
		// Order is bits 8-15, 0-7, 24-31, 16-23, the same as writeIntIME; readIntME reads it.
		this.data[++this.offset - 1] = (byte) (value >> 8);
		this.data[++this.offset - 1] = (byte) value;
		this.data[++this.offset - 1] = (byte) (value >> 24);
		this.data[++this.offset - 1] = (byte) (value >> 16);
	}

	@ObfuscatedName("ex")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "91")
	public final int readUnsignedShortLE() {
		this.offset += 2;
		// Little-endian, unsigned 0..65535.
		return (255 & this.data[-2 + this.offset]) + ((255 & this.data[-1 + this.offset]) << 8);
	}

	@ObfuscatedName("ez")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-1043088313")
	public final int readSmartSubOne() {
		// One less than readUnsignedSmart. A single byte gives -1..126 and two bytes give
		// -1..32766, so a 0 byte encodes -1.
		return (255 & this.data[offset]) < 128 ? readUnsignedByte(this) - 1
				: (readUnsignedShort() - 32769);
	}

	@ObfuscatedName("fq")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "1169178196")
	public static void writeShortB(Buffer packet, int value) {
		if (packet == null) {
			int valueCopy = value;
			Buffer other = packet;
			packet.data[++other.offset - 1] = (byte) (valueCopy >> 16);
			other.data[++other.offset - 1] = (byte) (valueCopy >> 24);
			other.data[++other.offset - 1] = (byte) valueCopy;
			other.data[++other.offset - 1] = (byte) (valueCopy >> 8);
		}

		// High byte, then the low byte plus 128, the same layout as writeShortAdd.
		packet.data[++packet.offset - 1] = (byte) (value >> 8);
		packet.data[++packet.offset - 1] = (byte) (value + 128);
	}

	@ObfuscatedName("pf")
	@ObfuscatedSignature(signature = "(Lvy;ZI)V")
	public static void writeBoolean(Buffer buffer, boolean value, int limit) {
		if (buffer == null) {
			int limitCopy = limit;
			boolean valueCopy = value;
			Buffer other = buffer;
			int flag;
			if (valueCopy) {
				if (limitCopy < 1870099244) {
					flag = 1;
					other.writeShortLE(flag);
				}
			} else {
				flag = 0;
				other.writeShortLE(flag);
			}
		}

		// False writes a 0 byte. True writes 1 only when `limit` is below the compared constant;
		// otherwise the method returns with nothing written and the cursor unchanged.
		int flag;
		if (value) {
			if (limit >= 1870099244) {
				return;
			}

			flag = 1;
		} else {
			flag = 0;
		}

		buffer.writeByte(flag);
	}

	@ObfuscatedName("hy")
	@ObfuscatedSignature(signature = "(Lvy;I)I")
	public static int readVarIntLoop(Buffer buffer) {
		if (buffer == null) {
			int value = 0;
			int shift = 0;
			int current;
			do {
				current = readUnsignedByte(buffer);
				value |= (current & 127) << shift;
				shift += 7;
			} while (current > 127);
			return value;
		} else {
			// Groups run least significant first, unlike readVarInt and writeVarInt, so the two
			// formats cannot be swapped. Bytes AC 02 give 44 | (2<<7) = 300. Reading stops at the
			// first byte of 127 or less.
			int value = 0;
			int shift = 0;
			int current;
			do {
				current = readUnsignedByte(buffer);
				value |= (current & 127) << shift;
				shift += 7;
			} while (current > 127);
			return value;
		}
	}

	@ObfuscatedName("jh")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-1863322819")
	public final int readShort() {
		// Signed big-endian: bytes FF FE give 65534 - 65536 = -2.
		this.offset += 2;
		int value = (this.data[-1 + this.offset] & 255) + ((255 & this.data[-2 + this.offset]) << 8);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	@ObfuscatedName("jx")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1450622479")
	public final int readShortLESigned() {
		// Signed little-endian: the high byte is the second one.
		this.offset += 2;
		int value = ((255 & this.data[-1 + this.offset]) << 8) + (this.data[-2 + this.offset] & 255);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	@ObfuscatedName("nl")
	@ObfuscatedSignature(signature = "(Lvy;Ljava/lang/CharSequence;B)V")
	public static void writeUtf8(Buffer buffer, CharSequence string, byte unused) {
		// The first pass counts encoded bytes: 1 for chars up to 127, 2 up to 2047, and 3
		// otherwise. Surrogate chars are counted, and written, as 3 bytes each.
		int length = string.length();
		int byteLength = 0;

		for (int index = 0; index < length; ++index) {
			char c = string.charAt(index);
			if (c <= 127) {
				++byteLength;
			} else if (c <= 2047) {
				byteLength += 2;
			} else {
				byteLength += 3;
			}
		}

		// A 0 marker and the varint byte count come first; readUtf8 checks the marker and reads
		// the count with readVarInt.
		buffer.data[++buffer.offset - 1] = 0;
		buffer.writeVarInt(byteLength);
		int startOffset = buffer.offset;
		byte[] target = buffer.data;
		int writeStart = buffer.offset;
		int charCount = string.length();
		int position = writeStart;

		for (int index = 0; index < charCount; ++index) {
			char c = string.charAt(index);
			if (c <= 127) {
				target[position++] = (byte) c;
			} else if (c <= 2047) {
				// For é (233) this writes 192|(233>>6) = 0xC3, then 128|(233&63) = 0xA9.
				target[position++] = (byte) (192 | c >> 6);
				target[position++] = (byte) (128 | c & 63);
			} else {
				target[position++] = (byte) (224 | c >> 12);
				target[position++] = (byte) (128 | c >> 6 & 63);
				target[position++] = (byte) (128 | c & 63);
			}
		}

		// `writeStart` equals `startOffset`, so this leaves the cursor just past the last encoded
		// byte.
		buffer.offset = startOffset + (position - writeStart);
	}

	@ObfuscatedName("oj")
	@ObfuscatedSignature(signature = "(Lvy;I)Ljava/lang/String;")
	public static String readNullPrefixedString(Buffer buffer) {
		if (buffer == null) {
			Buffer other = buffer;
			if (buffer.data[++other.offset - 1] != 0) {
				throw new IllegalStateException("");
			} else {
				int length = other.readUnsignedSmart();
				if (length + other.offset > other.data.length) {
					throw new IllegalStateException("");
				} else {
					byte[] source = other.data;
					int start = other.offset;
					char[] chars = new char[length];
					int count = 0;
					int position = start;

					int codePoint;
					for (int end = start + length; position < end; ++count) {
						int value = source[position++] & 255;
						if (value < 128) {
							if (value == 0) {
								value = 65533;
							}
						} else if (value >= 192) {
							if (value < 224) {
								if (position >= end || (source[position] & 192) != 128) {
									value = 65533;
								} else if ((value = (value & 31) << 6 | source[position++] & 63) < 128) {
									value = 65533;
								}
							} else if (value < 240) {
								if (position + 1 >= end || (source[position] & 192) != 128 || (source[position + 1] & 192) != 128) {
									value = 65533;
								} else if ((value = (value & 15) << 12 | (source[position++] & 63) << 6 | source[position++] & 63) < 2048) {
									value = 65533;
								}
							} else if (value < 248) {
								if (position + 2 < end && (source[position] & 192) == 128 && (source[position + 1] & 192) == 128 && (source[position + 2] & 192) == 128) {
									if ((codePoint = (value & 7) << 18 | (source[position++] & 63) << 12 | (source[position++] & 63) << 6 | source[position++] & 63) >= 65536 && codePoint <= 1114111) {
										value = 65533;
									} else {
										value = 65533;
									}
								} else {
									value = 65533;
								}
							} else {
								value = 65533;
							}
						} else {
							value = 65533;
						}

						chars[count] = (char) value;
					}

					new String(chars, 0, count);
					other.offset += length;
				}
			}
		}

		// Requires the leading 0 marker and throws IllegalStateException without it; then reads a
		// zero-terminated string the same way readCString does.
		if (buffer.data[++buffer.offset - 1] != 0) {
			throw new IllegalStateException("");
		} else {
			int start = buffer.offset;
			int length;
			while (buffer.data[++buffer.offset - 1] != 0) {
				;
			}

			if ((length = buffer.offset - start - 1) == 0) {
				return "";
			} else {
				return Utf8Decoder.decode(buffer.data, start, length);
			}
		}
	}

	@ObfuscatedName("or")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "1091542117")
	public static void writeMedium(Buffer buffer, int value) {
		if (buffer == null) {
			int valueCopy = value;
			Buffer other = buffer;
			buffer.data[++other.offset - 1] = (byte) (valueCopy >> 16);
			other.data[++other.offset - 1] = (byte) (valueCopy >> 8);
			other.data[++other.offset - 1] = (byte) valueCopy;
		}

		// Three bytes, big-endian; only the low 24 bits are kept.
		buffer.data[++buffer.offset - 1] = (byte) (value >> 16);
		buffer.data[++buffer.offset - 1] = (byte) (value >> 8);
		buffer.data[++buffer.offset - 1] = (byte) value;
	}

	@ObfuscatedName("wj")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "1945244379")
	public static void writeByteAt(Buffer packet, int value) {
		if (packet == null) {
			int valueCopy = value;
			Buffer other = packet;
			packet.data[++other.offset - 1] = (byte) (valueCopy >> 24);
			other.data[++other.offset - 1] = (byte) (valueCopy >> 16);
			other.data[++other.offset - 1] = (byte) (valueCopy >> 8);
			other.data[++other.offset - 1] = (byte) valueCopy;
		}

		// Works like writeLengthByte: `value` is the payload length, and it is stored in the
		// reserved byte at offset - value - 1 without moving the cursor.
		if (value < 0 || value > 255) {
			throw new IllegalArgumentException();
		}

		packet.data[packet.offset - value - 1] = (byte) value;
	}

	@ObfuscatedName("xr")
	@ObfuscatedSignature(signature = "(Lvy;I)I")
	public static int readSmartNullable(Buffer buffer) {
		if (buffer == null) {
			Buffer other = buffer;
			buffer.offset += 2;
			byte low = other.data[(-1 + other.offset)];
			byte high = other.data[(-2 + other.offset)];
		}

		int value;
		// A negative first byte means four bytes with the top bit cleared. Otherwise an unsigned
		// short is read, where 32767 stands for -1: 7F FF reads as -1.
		if (buffer.data[buffer.offset] < 0) {
			value = buffer.readInt() & Integer.MAX_VALUE;
		} else {
			value = buffer.readUnsignedShort();
			if (value == 32767) {
				value = -1;
			}
		}

		return value;
	}

	@ObfuscatedName("zr")
	@ObfuscatedSignature(signature = "(Lvy;I)I")
	public static int readSignedSmart(Buffer buffer) {
		int value;
		if (buffer == null) {
			Buffer other = buffer;
			if ((other.data[other.offset] & 255) < 128) {
				value = readUnsignedByte(other) - 64;
			} else {
				value = other.readUnsignedByteNeg() - 49152;
			}
		} else if ((buffer.data[buffer.offset] & 255) < 128) {
			value = readUnsignedByte(buffer) - 64;
		} else {
			value = buffer.readUnsignedShort() - 49152;
		}

		return value;
	}

	@ObfuscatedName("be")
	@ObfuscatedSignature(signature = "(Lvy;B)I")
	public static int readUnsignedByteC(Buffer packet) {
		if (packet == null) {
			byte skipped = packet.data[++packet.offset - 1];
		}

		// Computes 128 - b masked to 0..255, which reverses writeByteC.
		return (128 - packet.data[++packet.offset - 1]) & 255;
	}

	@ObfuscatedName("cg")
	@ObfuscatedSignature(signature = "(Lvy;B)I")
	public static int readShortOrMedium(Buffer packet) {
		int value;
		if (packet == null) {
			packet.offset += 2;
			value = ((packet.data[-1 + packet.offset] - 128) & 255) + ((255 & packet.data[-2 + packet.offset]) << 8);
			return value;
		} else {
			// Three signed bytes in the order bits 16-23, 0-7, 8-15. Values above 8388607 are
			// folded negative: FF FF FF gives 16777215 - 16777216 = -1.
			packet.offset += 3;
			value = (packet.data[-2 + packet.offset] & 255) + ((255 & packet.data[-3 + packet.offset]) << 16) + ((packet.data[-1 + packet.offset] & 255) << 8);
			if (value > 8388607) {
				value -= 16777216;
			}

			return value;
		}
	}

	@ObfuscatedName("ty")
	@ObfuscatedSignature(signature = "(Lvy;IB)V")
	public static void writeSmart(Buffer packet, int value) {
		if (packet == null) {
			Buffer other = packet;
			packet.data[++other.offset - 1] = (byte) (value + 128);
			other.data[++other.offset - 1] = (byte) (value >> 8);
		} else if (value >= 0 && value < 128) {
			packet.writeByte(value);
		} else if (value >= 0 && value < 32768) {
			packet.writeShort(value + 32768);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@ObfuscatedName("en")
	@ObfuscatedSignature(signature = "(Lvy;B)I")
	public static int readUnsignedShortB(Buffer packet) {
		if (packet == null) {
			Buffer other = packet;
			packet.offset += 3;
			byte first = other.data[(-1 + other.offset)];
			byte second = other.data[(-3 + other.offset)];
			byte third = other.data[(-2 + other.offset)];
		}

		// Low byte less 128, then the high byte, unsigned 0..65535.
		packet.offset += 2;
		return ((packet.data[-2 + packet.offset] - 128) & 255) + ((packet.data[-1 + packet.offset] & 255) << 8);
	}

	@ObfuscatedName("es")
	@ObfuscatedSignature(signature = "(Lvy;IB)V")
	public static void writeIntLittle(Buffer packet, int value) {
		if (packet == null) {
			int length = value;
			Buffer other = packet;
			if (length < 0) {
				throw new IllegalArgumentException();
			}

			other.data[other.offset - length - 4] = (byte) (length >> 24);
			other.data[other.offset - length - 3] = (byte) (length >> 16);
			other.data[other.offset - length - 2] = (byte) (length >> 8);
			other.data[other.offset - length - 1] = (byte) length;
		}

		// True little-endian, four bytes; readIntLE reads this back.
		packet.data[++packet.offset - 1] = (byte) value;
		packet.data[++packet.offset - 1] = (byte) (value >> 8);
		packet.data[++packet.offset - 1] = (byte) (value >> 16);
		packet.data[++packet.offset - 1] = (byte) (value >> 24);
	}

	// XTEA encryption of the 8-byte blocks between start and end
	@ObfuscatedName("qn")
	@ObfuscatedSignature(signature = "(Lvy;[IIIS)V")
	public static void encipher(Buffer packet, int[] keys, int start, int end) {
		if (packet == null) {
			int blockEnd = start;
			int blockStart = start;
			int[] keyCopy = keys;
			Buffer other = packet;
			int savedOffset = packet.offset;
			other.offset = blockStart;
			int blockCount = (blockEnd - blockStart) / 8;

			for (int block = 0; block < blockCount; ++block) {
				int v0 = other.readInt();
				int v1 = other.readInt();
				int sum = 0;

				for (int rounds = 32; rounds-- > 0;) {
					v0 += v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + keyCopy[sum & 3];
					sum -= 1640531527;
					v1 += v0 + (v0 << 4 ^ v0 >>> 5) ^ keyCopy[sum >>> 11 & 3] + sum;
				}

				other.offset -= 8;
				other.writeMediumME(v0);
				other.writeShort(v1);
			}
			other.offset = savedOffset;
			return;
		}

		// Blocks are whole 8-byte runs from `start`, and a tail shorter than 8 is left unchanged.
		// With `start` 2 and `end` 21, 19/8 = 2 blocks cover bytes 2 through 17. Each block is
		// read as two big-endian ints and overwritten in place, then the cursor is restored.
		int savedOffset = packet.offset;
		packet.offset = start;
		int blockCount = (end - start) / 8;

		for (int block = 0; block < blockCount; ++block) {
			int v0 = packet.readInt();
			int v1 = packet.readInt();
			int sum = 0;

			for (int rounds = 32; rounds-- > 0;) {
				// v0 is updated with the key chosen by `sum & 3` before `sum` steps, and v1
				// afterwards with the key chosen by `sum >>> 11`; decipher runs these steps in
				// reverse.
				v0 += v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + keys[sum & 3];
				sum -= 1640531527;
				v1 += v0 + (v0 << 4 ^ v0 >>> 5) ^ sum + keys[sum >>> 11 & 3];
			}

			packet.offset -= 8;
			packet.writeInt(v0);
			packet.writeInt(v1);
		}

		packet.offset = savedOffset;
	}

	@ObfuscatedName("vx")
	@ObfuscatedSignature(signature = "(Lvy;I)Ljava/lang/String;")
	public static String readUtf8(Buffer buffer) {
		// Requires the 0 marker that writeUtf8 writes, and throws IllegalStateException otherwise.
		if (buffer.data[++buffer.offset - 1] != 0) {
			throw new IllegalStateException("");
		} else {
			int length = buffer.readVarInt();
			// Rejects a declared length that would run past `data` before any decoding starts.
			if (length + buffer.offset > buffer.data.length) {
				throw new IllegalStateException("");
			} else {
				byte[] source = buffer.data;
				int start = buffer.offset;
				char[] chars = new char[length];
				int count = 0;
				int position = start;

				int codePoint;
				for (int end = start + length; position < end; ++count) {
					// Bytes below 128 decode as themselves, except NUL, which becomes U+FFFD
					// (65533). A stray continuation byte (128..191) or a lead byte of 248 or more
					// also becomes 65533.
					int value = source[position++] & 255;
					if (value < 128) {
						if (value == 0) {
							value = 65533;
						}
					} else if (value >= 192) {
						if (value < 224) {
							// A two-byte form needs one continuation byte (10xxxxxx). If it is
							// missing, only the lead byte is consumed and the following byte is
							// decoded on its own. A result below 128 is overlong and replaced.
							if (position >= end || (source[position] & 192) != 128) {
								value = 65533;
							} else if ((value = (value & 31) << 6 | source[position++] & 63) < 128) {
								value = 65533;
							}
						} else if (value < 240) {
							// A three-byte form needs two continuation bytes, and a result below
							// 2048 is overlong and replaced.
							if (position + 1 >= end || (source[position] & 192) != 128 || (source[position + 1] & 192) != 128) {
								value = 65533;
							} else if ((value = (value & 15) << 12 | (source[position++] & 63) << 6 | source[position++] & 63) < 2048) {
								value = 65533;
							}
						} else if (value < 248) {
							// A complete four-byte form consumes its 4 bytes, but both branches
							// store 65533; an incomplete one consumes only its lead byte.
							if (position + 2 < end && (source[position] & 192) == 128 && (source[position + 1] & 192) == 128 && (source[position + 2] & 192) == 128) {
								if ((codePoint = (value & 7) << 18 | (source[position++] & 63) << 12 | (source[position++] & 63) << 6 | source[position++] & 63) >= 65536 && codePoint <= 1114111) {
									value = 65533;
								} else {
									value = 65533;
								}
							} else {
								value = 65533;
							}
						} else {
							value = 65533;
						}
					} else {
						value = 65533;
					}

					chars[count] = (char) value;
				}

				String result = new String(chars, 0, count);
				// The cursor moves by the declared byte length, not by the char count, so it lands
				// just past the encoded text.
				buffer.offset += length;
				return result;
			}
		}
	}


	// A signed smart: one byte for -64..63, else two bytes for -16384..16383.
	public final int readShortSmart() {
		int peek = this.data[this.offset] & 255;
		// 0x40 reads as 0, and 80 00 reads as 32768 - 49152 = -16384.
		return peek < 128 ? readUnsignedByte(this) - 64 : this.readUnsignedShort() - 49152;
	}

	// High byte, then the low byte with 128 added.
	public final void writeShortAdd(int value) {
		// readShortA (signed) and readUnsignedShortA reverse this layout.
		this.data[++this.offset - 1] = (byte) (value >> 8);
		this.data[++this.offset - 1] = (byte) (value + 128);
	}

	// The bytes in the order readIntME reads them: bits 8-15, 0-7, 24-31, then 16-23.
	public static void writeIntIME(Buffer buffer, int value) {
		buffer.data[++buffer.offset - 1] = (byte) (value >> 8);
		buffer.data[++buffer.offset - 1] = (byte) value;
		buffer.data[++buffer.offset - 1] = (byte) (value >> 24);
		buffer.data[++buffer.offset - 1] = (byte) (value >> 16);
	}

	// Reverses writeShortA: the low byte less 128, then the high byte, as 0..65535.
	public static int readUnsignedShortAddLE(Buffer buffer) {
		buffer.offset += 2;
		// B4 12 reads as 0x34 + 0x1200 = 0x1234.
		return (buffer.data[buffer.offset - 2] - 128 & 255) + ((buffer.data[buffer.offset - 1] & 255) << 8);
	}
}
