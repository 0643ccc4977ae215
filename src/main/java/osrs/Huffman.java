package osrs;

// The chat text Huffman code, built from the code length of each byte value.
public final class Huffman {
	// The code length in bits of each byte value; 0 for a value with no code.
	final byte[] bits;
	// The code of each byte value, left-aligned in an int.
	final int[] byteCodes;
	// The decoding tree: each entry is the index of the next node, or ~value at a leaf.
	int[] decodeTree;

	Huffman(byte[] lengths) {
		int count = lengths.length;
		this.byteCodes = new int[count];
		this.bits = lengths;
		// Holds the next free code per code length, left-aligned; slot 0 is read when a length-1
		// code is assigned.
		int[] nextCodes = new int[33];
		this.decodeTree = new int[8];
		int nextNode = 0;

		for (int value = 0; value < count; ++value) {
			byte length = lengths[value];
			if (length != 0) {
				// This is the lowest bit of a left-aligned code of that length, e.g. length 3
				// gives 1 << 29.
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				this.byteCodes[value] = code;
				int next;
				// A set bit means this code ends its run of siblings, so the next free code comes
				// from one length shorter.
				if ((code & bit) != 0) {
					next = nextCodes[length - 1];
				} else {
					next = code | bit;

					// A shorter length whose next code equals this code would hand out this code's
					// prefix, so it is moved past it as well.
					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int other = nextCodes[shorter];
						if (other != code) {
							break;
						}

						int otherBit = 1 << 32 - shorter;
						if ((other & otherBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = other | otherBit;
					}
				}

				nextCodes[length] = next;

				// Longer lengths still pointing at this code would reuse it as a prefix, so they
				// move to next.
				for (int longer = length + 1; longer <= 32; ++longer) {
					if (code == nextCodes[longer]) {
						nextCodes[longer] = next;
					}
				}

				int node = 0;

				// Walks the tree high bit first. A 1 follows the stored link (creating it at
				// nextNode), and a 0 steps to node + 1.
				for (int i = 0; i < length; ++i) {
					int mask = Integer.MIN_VALUE >>> i;
					if ((code & mask) != 0) {
						if (this.decodeTree[node] == 0) {
							this.decodeTree[node] = nextNode;
						}

						node = this.decodeTree[node];
					} else {
						++node;
					}

					// The tree doubles in size whenever the walk reaches past its end.
					if (node >= this.decodeTree.length) {
						int[] grown = new int[this.decodeTree.length * 2];
						System.arraycopy(this.decodeTree, 0, grown, 0, this.decodeTree.length);
						this.decodeTree = grown;
					}
				}

				// A leaf stores ~value, which is negative for every value 0 to 255, so decompress
				// can tell leaves from links.
				this.decodeTree[node] = ~value;
				if (node >= nextNode) {
					nextNode = node + 1;
				}
			}
		}
	}

	// Codes length bytes of src into dest from destOffset, high bit first; returns the number of
	// bytes written.
	int compress(byte[] src, int length, byte[] dest, int destOffset) {
		// Output bits are counted from destOffset * 8.
		int bit = destOffset << 3;
		for (int i = 0; i < length; ++i) {
			int value = src[i] & 255;
			for (int b = 0; b < this.bits[value]; ++b, ++bit) {
				int mask = 128 >>> (bit & 7);
				// Shifting the code left by b puts its bit b into the sign bit; that bit is then
				// set or cleared in dest.
				dest[bit >> 3] = (byte)((this.byteCodes[value] << b) < 0 ? dest[bit >> 3] | mask : dest[bit >> 3] & ~mask);
			}
		}
		// A partly filled last byte counts, e.g. 13 bits written from offset 0 return 2.
		return (bit + 7 >> 3) - destOffset;
	}

	// Decodes length bytes into dest from the bits at src[srcOffset], high bit first; returns the
	// number of source bytes used.
	int decompress(byte[] src, int srcOffset, byte[] dest, int destOffset, int length) {
		// A length of 0 returns before reading src at all.
		if (length == 0) {
			return 0;
		}

		int node = 0;
		int end = destOffset + length;
		int pos = srcOffset;

		while (true) {
			byte bits = src[pos];

			for (int mask = 128; mask != 0; mask >>= 1) {
				if ((bits & mask) != 0) {
					node = this.decodeTree[node];
				} else {
					++node;
				}

				// After each step, a negative entry is a leaf holding ~value; decoding then
				// restarts at the root.
				int key = this.decodeTree[node];
				if (key < 0) {
					dest[destOffset++] = (byte)~key;
					if (destOffset >= end) {
						// The current source byte counts as used even when only some of its bits
						// were read.
						return pos + 1 - srcOffset;
					}

					node = 0;
				}
			}

			++pos;
		}
	}
}
