package osrs;

/**
 * bzip2 decompression of cache containers. The stream starts at the first block header: the
 * "BZh" signature and block size byte are not stored.
 */
public final class Bzip2Decompressor {
	private static final int MAX_GROUPS = 6;
	private static final int GROUP_SIZE = 50;
	private static final int MAX_CODE_LENGTH = 20;

	private final byte[] input;
	private int position;
	private int bitBuffer;
	private int bitCount;

	private Bzip2Decompressor(byte[] input, int offset) {
		this.input = input;
		this.position = offset;
	}

	// Decompresses from in at offset into out until length bytes are written; returns length.
	public static int decompress(byte[] out, int length, byte[] in, int offset) {
		Bzip2Decompressor stream = new Bzip2Decompressor(in, offset);
		int written = 0;
		while (written < length) {
			// The 48-bit marker is read as two halves because readBits takes at most 24 bits at a
			// time.
			long magic = (long)stream.readBits(24) << 24 | stream.readBits(24);
			// At the end-of-stream marker, decoding stops even if fewer than length bytes were
			// written; the rest of out is left as it was.
			if (magic == 0x177245385090L) {
				break;
			}
			// Anything other than the block marker means the stream is not at a block header.
			if (magic != 0x314159265359L) {
				throw new RuntimeException("");
			}
			written = stream.readBlock(out, written, length);
		}
		return length;
	}

	/**
	 * Bits come most significant first. With count at most 24, a refill holds at most 31 wanted
	 * bits, which fit in the int; bits shifted off the top were already consumed. Reading past the
	 * end of input throws ArrayIndexOutOfBoundsException.
	 */
	private int readBits(int count) {
		while (this.bitCount < count) {
			this.bitBuffer = this.bitBuffer << 8 | this.input[this.position++] & 255;
			this.bitCount += 8;
		}
		this.bitCount -= count;
		return this.bitBuffer >> this.bitCount & (1 << count) - 1;
	}

	private boolean readBit() {
		return this.readBits(1) == 1;
	}

	// Decodes one block, undoes its transforms and appends the bytes to out from written.
	private int readBlock(byte[] out, int written, int length) {
		// The block CRC is skipped and not checked.
		this.readBits(16);
		this.readBits(16);
		// Randomised blocks are not supported.
		if (this.readBit()) {
			throw new RuntimeException("");
		}
		// This is the row of the sorted rotations that holds the original block; the inverse
		// transform starts from it.
		int origin = this.readBits(24);

		// the byte values used in the block
		byte[] used = new byte[256];
		int usedCount = 0;
		// Each set bit i is followed by a 16-bit mask over the values i*16 to i*16+15. For
		// example, i=4 and j=1 give byte 65.
		int ranges = this.readBits(16);
		for (int i = 0; i < 16; ++i) {
			if ((ranges & 0x8000 >>> i) != 0) {
				int values = this.readBits(16);
				for (int j = 0; j < 16; ++j) {
					if ((values & 0x8000 >>> j) != 0) {
						used[usedCount++] = (byte)(i * 16 + j);
					}
				}
			}
		}
		// Symbols 0 and 1 are RUNA and RUNB. Symbols 2 to usedCount are move-to-front indices 1 to
		// usedCount-1, and usedCount+1 ends the block.
		int alphabetSize = usedCount + 2;

		// which Huffman table each run of 50 symbols uses, move-to-front coded
		int groups = this.readBits(3);
		int selectorCount = this.readBits(15);
		if (groups < 2 || groups > MAX_GROUPS || selectorCount < 1) {
			throw new RuntimeException("");
		}
		byte[] order = new byte[groups];
		for (int i = 0; i < groups; ++i) {
			order[i] = (byte)i;
		}
		byte[] selectors = new byte[selectorCount];
		for (int i = 0; i < selectorCount; ++i) {
			int index = 0;
			// A selector index is unary: the number of 1 bits before a 0. It is then moved to the
			// front of order.
			while (this.readBit()) {
				++index;
				if (index >= groups) {
					throw new RuntimeException("");
				}
			}
			byte value = order[index];
			System.arraycopy(order, 0, order, 1, index);
			order[0] = value;
			selectors[i] = value;
		}

		// code lengths, each coded as a change from the last
		int[][] limit = new int[groups][MAX_CODE_LENGTH + 2];
		int[][] base = new int[groups][MAX_CODE_LENGTH + 2];
		int[][] symbols = new int[groups][alphabetSize];
		int[] minLength = new int[groups];
		for (int group = 0; group < groups; ++group) {
			int[] lengths = new int[alphabetSize];
			// A length is checked to be within 1 to 20 before every bit is read and again before
			// it is stored, so lengths only holds valid values.
			int current = this.readBits(5);
			for (int symbol = 0; symbol < alphabetSize; ++symbol) {
				while (true) {
					if (current < 1 || current > MAX_CODE_LENGTH) {
						throw new RuntimeException("");
					}
					if (!this.readBit()) {
						break;
					}
					// A 1 after the 1 decrements the length, a 0 increments it.
					current += this.readBit() ? -1 : 1;
				}
				lengths[symbol] = current;
			}
			buildTable(lengths, alphabetSize, limit[group], base[group], symbols[group]);
			// readSymbol starts by reading this many bits at once.
			int min = MAX_CODE_LENGTH;
			for (int symbol = 0; symbol < alphabetSize; ++symbol) {
				min = Math.min(min, lengths[symbol]);
			}
			minLength[group] = min;
		}

		// Huffman symbols to bytes: runs of the front byte (RUNA/RUNB digits), move-to-front
		// indices, and the end of block
		byte[] front = new byte[256];
		for (int i = 0; i < 256; ++i) {
			front[i] = (byte)i;
		}
		int[] counts = new int[256];
		// The block grows through ensure, so blocks of more than 100000 bytes still decode.
		byte[] block = new byte[100000];
		int blockLength = 0;
		int endOfBlock = usedCount + 1;
		int selector = 0;
		int groupLeft = 0;
		int group = 0;
		int run = 0;
		int runWeight = 1;
		while (true) {
			// A new table is taken every 50 symbols. Running out of selectors before the end of
			// block is an error.
			if (groupLeft == 0) {
				if (selector >= selectorCount) {
					throw new RuntimeException("");
				}
				group = selectors[selector++];
				groupLeft = GROUP_SIZE;
			}
			--groupLeft;
			int symbol = this.readSymbol(limit[group], base[group], symbols[group], minLength[group]);
			if (symbol <= 1) {
				// Runs use bijective base 2: RUNA adds the weight, RUNB adds twice the weight, and
				// the weight doubles per digit. RUNA then RUNB gives 1 + 4 = 5 copies.
				run += (symbol + 1) * runWeight;
				runWeight <<= 1;
				continue;
			}
			// The run is flushed at the first non-run symbol, end of block included. It repeats
			// the front byte without moving it.
			if (run > 0) {
				byte value = used[front[0] & 255];
				counts[value & 255] += run;
				block = ensure(block, blockLength + run);
				for (; run > 0; --run) {
					block[blockLength++] = value;
				}
				runWeight = 1;
			}
			if (symbol == endOfBlock) {
				break;
			}
			// Symbol 2 is index 1, since index 0 is only ever sent as a run.
			int index = symbol - 1;
			byte moved = front[index];
			System.arraycopy(front, 0, front, 1, index);
			front[0] = moved;
			byte value = used[moved & 255];
			++counts[value & 255];
			block = ensure(block, blockLength + 1);
			block[blockLength++] = value;
		}
		// origin must fall inside the decoded block.
		if (origin >= blockLength) {
			throw new RuntimeException("");
		}

		// inverse Burrows-Wheeler transform
		int[] next = new int[blockLength];
		int[] start = new int[256];
		// start[b] is the first row of byte b in the sorted column. Two 'a' bytes and one 'b' give
		// start 0 for 'a' and 2 for 'b'.
		for (int i = 0, sum = 0; i < 256; ++i) {
			start[i] = sum;
			sum += counts[i];
		}
		for (int i = 0; i < blockLength; ++i) {
			// Placement is stable: the k-th occurrence of byte b in block goes to row start[b]+k.
			next[start[block[i] & 255]++] = i;
		}

		// undo the initial run-length step: four equal bytes are followed by a repeat count
		int index = next[origin];
		int last = -1;
		int same = 0;
		// Output stops at length even in the middle of a block; the rest of the block is dropped.
		for (int i = 0; i < blockLength && written < length; ++i) {
			int value = block[index] & 255;
			index = next[index];
			// The byte after four equal bytes is a count of 0 to 255 extra copies, not data.
			if (same == 4) {
				for (int r = 0; r < value && written < length; ++r) {
					out[written++] = (byte)last;
				}
				same = 0;
				// Resetting here keeps the count byte from starting a run of its own.
				last = -1;
				continue;
			}
			if (value == last) {
				++same;
			} else {
				same = 1;
				last = value;
			}
			out[written++] = (byte)value;
		}
		return written;
	}

	private static byte[] ensure(byte[] block, int size) {
		if (size <= block.length) {
			return block;
		}
		// The array at least doubles, so appending one byte at a time stays amortised constant.
		byte[] grown = new byte[Math.max(size, block.length * 2)];
		System.arraycopy(block, 0, grown, 0, block.length);
		return grown;
	}

	// Canonical Huffman decoding tables: limit[n] is the largest code of length n, base[n] turns
	// a code of length n into an index in symbols, which lists symbols by code length.
	private static void buildTable(int[] lengths, int size, int[] limit, int[] base, int[] symbols) {
		int index = 0;
		// Symbols are ordered by length, then by symbol value.
		for (int length = 1; length <= MAX_CODE_LENGTH; ++length) {
			for (int symbol = 0; symbol < size; ++symbol) {
				if (lengths[symbol] == length) {
					symbols[index++] = symbol;
				}
			}
		}
		int code = 0;
		index = 0;
		for (int length = 1; length <= MAX_CODE_LENGTH; ++length) {
			int count = 0;
			for (int symbol = 0; symbol < size; ++symbol) {
				if (lengths[symbol] == length) {
					++count;
				}
			}
			// For lengths 1, 2, 2: length 1 has code 0 at index 0. Length 2 has codes 2 and 3 with
			// base -1, so code 3 maps to index 2.
			base[length] = index - code;
			code += count;
			index += count;
			// A length with no codes gets limit code-1, below every code of that length, so
			// readSymbol reads another bit.
			limit[length] = code - 1;
			code <<= 1;
		}
	}

	private int readSymbol(int[] limit, int[] base, int[] symbols, int minLength) {
		int length = minLength;
		int code = this.readBits(length);
		while (length <= MAX_CODE_LENGTH) {
			if (code <= limit[length]) {
				return symbols[code + base[length]];
			}
			// Past 20 bits no table matched, so the stream is invalid.
			code = code << 1 | this.readBits(1);
			++length;
		}
		throw new RuntimeException("");
	}
}
