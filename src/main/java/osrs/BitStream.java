/*
 * Keeps a read cursor into data, made of byteOffset plus bitOffset (0 to 7). Each readBit or
 * readBits call moves the cursor forward.
 */
package osrs;

// Reads bit fields least significant bit first, as Vorbis packs them.
public final class BitStream {
	byte[] data;
	int byteOffset;
	int bitOffset;

	BitStream() {
	}

	final int readBit() {
		int bit = this.data[this.byteOffset] >> this.bitOffset & 1;
		++this.bitOffset;
		this.byteOffset += this.bitOffset >> 3;
		this.bitOffset &= 7;
		return bit;
	}

	final int readBits(int count) {
		int value = 0;

		int shift;
		int available;
		// Takes the rest of each byte while the count reaches past it, adding those bits above the
		// ones already read. Example: bitOffset 5 and count 6 give 3 bits at shift 0, then 3 bits
		// at shift 3.
		for(shift = 0; count >= 8 - this.bitOffset; count -= available) {
			available = 8 - this.bitOffset;
			value += (this.data[this.byteOffset] >> this.bitOffset & (1 << available) - 1) << shift;
			this.bitOffset = 0;
			++this.byteOffset;
			shift += available;
		}

		if(count > 0) {
			value += (this.data[this.byteOffset] >> this.bitOffset & (1 << count) - 1) << shift;
			this.bitOffset += count;
		}

		return value;
	}
}
