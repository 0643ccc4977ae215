/*
 * Decodes the sample in createBuffer. readPages splits the Ogg pages into packets, and readHeaders
 * builds the codebooks, floors, residues and modes from header packets 0 and 2. decodePacket then
 * turns each later packet into a windowed block, which createBuffer overlap-adds and rounds to
 * 8-bit samples. The nested Codebook, Floor and Residue read their setup and their per-packet data
 * through read, which works on the bit stream that startPacket sets up for the current packet, so
 * the headers must be read before any audio packet. The IMDCT cosine tables are shared by every
 * instance through a synchronized cache.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

// An encoded (Vorbis) music sample that decodes into a SoundBuffer. The file (music samples
// archive) is a mono Ogg Vorbis stream, as Vorbis encoders write it: Ogg pages holding the three
// Vorbis header packets (identification, comments, setup), then the audio packets; the last
// page's granule position is the sample count. The decoded sound loops over its whole length.
@ObfuscatedName("cc")
public class SoundSource {
	// The inverse dB table of floor 1: 140 dB over 256 steps, 1 at the top.
	static final float[] INVERSE_DB = new float[256];
	// IMDCT cosine tables by block size.
	static final java.util.HashMap<Integer, float[]> COSINES = new java.util.HashMap<>();
	byte[] data;
	// The packets of the stream, and the bits of the one being read.
	private java.util.ArrayList<byte[]> packets;
	/**
	 * Granule position of the last page that had one (not -1): the sample count used to trim the
	 * output.
	 */
	private long granule;
	private BitStream bits;
	private int packetLength;
	private int rate;
	/**
	 * Short block size at index 0 and long at index 1, each a power of two.
	 */
	private int[] blockSizes = new int[2];
	private Codebook[] codebooks;
	private Floor[] floors;
	private Residue[] residues;
	private CodebookHeader[] mappings;
	/**
	 * Per mode: whether it uses the long block, and which mapping it uses.
	 */
	private boolean[] modeLong;
	private int[] modeMapping;

	static {
		// Index 255 gives exp(0) = 1, and index 0 gives exp(-255 * 0.0629637), about 1.07e-7.
		for (int i = 0; i < 256; ++i) {
			INVERSE_DB[i] = (float)Math.exp((i - 255) * 0.0629637D);
		}
	}

	SoundSource(byte[] data) {
		this.data = data;
	}

	// Decodes the sample. A non-null budget is reduced by the sample count.
	SoundBuffer createBuffer(int[] budget) {
		this.readPages();
		this.readHeaders();
		// Grows by doubling (or to the exact need) as blocks are added.
		float[] out = new float[4096];
		int end = 0;
		int previousSize = 0;
		int start = 0;
		// Packets 0 to 2 are the headers, so audio starts at index 3.
		for (int p = 3; p < this.packets.size(); ++p) {
			float[] block = this.decodePacket(this.packets.get(p));
			// Non-audio or empty packets are skipped and do not move start.
			if (block == null) {
				continue;
			}

			int size = block.length;
			// consecutive blocks overlap from the previous one's three quarters to this one's quarter
			start = previousSize == 0 ? -size / 2 : start + previousSize * 3 / 4 - size / 4;
			previousSize = size;
			if (start + size > out.length) {
				out = java.util.Arrays.copyOf(out, Math.max(out.length * 2, start + size));
			}

			// Samples before index 0, which only the first block has, are skipped.
			for (int i = Math.max(0, -start); i < size; ++i) {
				out[start + i] += block[i];
			}

			// The middle of the latest block; the output is only complete up to here.
			end = start + size / 2;
		}

		// The last granule position cuts off padding decoded past the real end.
		if (this.granule > 0L && this.granule < end) {
			end = (int)this.granule;
		}

		// With no audio blocks, end stays 0 and the sample is empty.
		byte[] samples = new byte[Math.max(end, 0)];
		for (int i = 0; i < samples.length; ++i) {
			// Scales by 128 and clamps: 0.5 gives 64, and 1.0 gives 128, clamped to 127.
			samples[i] = (byte)Math.max(-128, Math.min(127, Math.round(out[i] * 128.0F)));
		}

		if (budget != null) {
			budget[0] -= samples.length;
		}

		SoundBuffer buffer = new SoundBuffer(samples, 0, samples.length);
		buffer.rate = this.rate;
		// Frees the packet copies; a later call to createBuffer reads the pages again.
		this.packets = null;
		return buffer;
	}

	// Splits the Ogg pages into packets (a lacing value under 255 ends one).
	private void readPages() {
		this.packets = new java.util.ArrayList<>();
		java.io.ByteArrayOutputStream packet = new java.io.ByteArrayOutputStream();
		int offset = 0;
		// Stops at the first place that does not start with the capture pattern's first two bytes,
		// or that is too short for a 27-byte page header.
		while (offset + 27 <= this.data.length && this.data[offset] == 'O' && this.data[offset + 1] == 'g') {
			long granule = 0L;
			// Bytes 6 to 13 of the page header, little-endian: the loop starts at the most
			// significant byte.
			for (int i = 7; i >= 0; --i) {
				granule = granule << 8 | (this.data[offset + 6 + i] & 255);
			}

			// -1 marks a page on which no packet ends.
			if (granule != -1L) {
				this.granule = granule;
			}

			// Byte 26 is the number of lacing values, and the lacing table follows at byte 27.
			int segments = this.data[offset + 26] & 255;
			int position = offset + 27 + segments;
			for (int i = 0; i < segments; ++i) {
				int lacing = this.data[offset + 27 + i] & 255;
				// The packet buffer is not reset between pages, so a packet whose last lacing
				// value on a page is 255 carries on into the next page.
				packet.write(this.data, position, lacing);
				position += lacing;
				if (lacing < 255) {
					this.packets.add(packet.toByteArray());
					packet.reset();
				}
			}

			offset = position;
		}
	}

	private void startPacket(byte[] packet) {
		this.bits = new BitStream();
		// padding, so that a read past the end gives zeros before the end is seen
		this.bits.data = java.util.Arrays.copyOf(packet, packet.length + 8);
		this.packetLength = packet.length;
		// Also published as BitStreamHolder.current, for code that reads through that shared
		// field.
		BitStreamHolder.current = this.bits;
	}

	private int read(int count) {
		// The check is on the byte offset before the read, so a read that starts in the last byte
		// can run into the zero padding instead of failing.
		if (this.bits.byteOffset >= this.packetLength) {
			throw new IllegalStateException("end of packet");
		}

		// A zero-bit read consumes nothing but still fails at the end of the packet.
		return count == 0 ? 0 : this.bits.readBits(count);
	}

	/**
	 * Bits needed to hold the value: 0 gives 0, 1 gives 1, 7 gives 3, and 8 gives 4.
	 */
	static int ilog(int value) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}

	// Vorbis's packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign.
	static float unpackFloat(int value) {
		// The low 21 bits; bit 31 is the sign. Example: mantissa 1 with exponent field 788 gives
		// 1.0.
		float mantissa = (value & 2097151);
		return (float)((double)(value < 0 ? -mantissa : mantissa) * Math.pow(2.0D, ((value >>> 21 & 1023) - 788)));
	}

	// The identification header (sample rate, block sizes) and the setup header: codebooks, time
	// transforms, floors, residues, mappings (CodebookHeader) and modes.
	private void readHeaders() {
		// Packet type byte, then the six signature bytes that start each header.
		this.startPacket(this.packets.get(0));
		this.read(8);
		for (int i = 0; i < 6; ++i) {
			this.read(8);
		}

		// Version; the next byte is the channel count, which must be 1.
		this.read(32);
		if (this.read(8) != 1) {
			throw new IllegalStateException("not a mono sample");
		}

		this.rate = this.read(32);
		// Maximum, nominal and minimum bitrates, not used.
		this.read(32);
		this.read(32);
		this.read(32);
		// Each block size is stored as a 4-bit exponent: 8 gives 256 and 11 gives 2048.
		this.blockSizes[0] = 1 << this.read(4);
		this.blockSizes[1] = 1 << this.read(4);
		// The comment header (packet 1) is skipped entirely.
		this.startPacket(this.packets.get(2));
		this.read(8);
		for (int i = 0; i < 6; ++i) {
			this.read(8);
		}

		this.codebooks = new Codebook[this.read(8) + 1];
		for (int i = 0; i < this.codebooks.length; ++i) {
			this.codebooks[i] = new Codebook(this);
		}

		// Time-domain transforms: only their 16-bit placeholders are read.
		for (int i = this.read(6) + 1; i > 0; --i) {
			this.read(16);
		}

		this.floors = new Floor[this.read(6) + 1];
		for (int i = 0; i < this.floors.length; ++i) {
			if (this.read(16) != 1) {
				throw new IllegalStateException("floor type 0");
			}

			this.floors[i] = new Floor(this);
		}

		this.residues = new Residue[this.read(6) + 1];
		for (int i = 0; i < this.residues.length; ++i) {
			this.residues[i] = new Residue(this);
		}

		this.mappings = new CodebookHeader[this.read(6) + 1];
		for (int i = 0; i < this.mappings.length; ++i) {
			this.mappings[i] = new CodebookHeader();
		}

		int modes = this.read(6) + 1;
		this.modeLong = new boolean[modes];
		this.modeMapping = new int[modes];
		for (int i = 0; i < modes; ++i) {
			// Per mode: block flag, window type and transform type (both 16 bits and ignored),
			// then the mapping number.
			this.modeLong[i] = this.read(1) != 0;
			this.read(16);
			this.read(16);
			this.modeMapping[i] = this.read(8);
		}
	}

	// An audio packet: its block, windowed, or null for a packet that is not audio.
	private float[] decodePacket(byte[] packet) {
		if (packet.length == 0) {
			return null;
		}

		this.startPacket(packet);
		// Audio packets start with a 0 bit, and header packets with a 1.
		if (this.read(1) != 0) {
			return null;
		}

		// Example: two modes need ilog(1) = 1 bit; a single mode needs 0 bits and always gives
		// mode 0.
		int mode = this.read(ilog(this.modeLong.length - 1));
		boolean isLong = this.modeLong[mode];
		int size = this.blockSizes[isLong ? 1 : 0];
		// The neighbours' window flags are only coded for long blocks; a short block is treated as
		// having short neighbours.
		boolean previousLong = isLong && this.read(1) != 0;
		boolean nextLong = isLong && this.read(1) != 0;
		CodebookHeader mapping = this.mappings[this.modeMapping[mode]];
		int submap = mapping.submapCount > 1 ? mapping.channelSubmap : 0;
		// The spectrum has half as many values as the block.
		float[] spectrum = new float[size / 2];
		int[] floor = null;
		try {
			floor = this.floors[mapping.submapFloors[submap]].decode(this, size / 2);
			if (floor != null) {
				this.residues[mapping.submapResidues[submap]].decode(this, spectrum);
			}
		} catch (IllegalStateException | ArrayIndexOutOfBoundsException e) {
			// the packet ended: the rest of the spectrum is zero
		}

		float[] block = new float[size];
		// An unused channel still gives a full, silent block, so the overlap timing in
		// createBuffer stays the same.
		if (floor == null) {
			return block;
		}

		for (int i = 0; i < size / 2; ++i) {
			// Clamped, because the floor curve is a point value times the multiplier and can fall
			// outside the table.
			spectrum[i] *= INVERSE_DB[Math.max(0, Math.min(255, floor[i]))];
		}

		// inverse MDCT, then the window: sine-of-sine slopes over the overlaps with the neighbours
		float[] cosines = cosines(size);
		int half = size / 2;
		for (int n = 0; n < size; ++n) {
			float sum = 0.0F;
			int row = n * half;
			for (int k = 0; k < half; ++k) {
				sum += spectrum[k] * cosines[row + k];
			}

			block[n] = sum;
		}

		int shortSize = this.blockSizes[0];
		// A long block next to a short one narrows that slope to half the short size, centred on
		// the quarter point. Example with 256 and 2048: leftSize 128, leftStart 512 - 64 = 448, so
		// samples before 448 are zero.
		int leftSize = isLong && !previousLong ? shortSize / 2 : half;
		int leftStart = size / 4 - leftSize / 2;
		int rightSize = isLong && !nextLong ? shortSize / 2 : half;
		// For two long blocks: rightStart 1536 - 512 = 1024 and rightSize 1024, so the slope runs
		// to the end of the block.
		int rightStart = size * 3 / 4 - rightSize / 2;
		for (int n = 0; n < size; ++n) {
			double window;
			if (n < leftStart || n >= rightStart + rightSize) {
				window = 0.0D;
			} else if (n < leftStart + leftSize) {
				// The 0.5 samples the window at the centre of each sample.
				window = slope((n - leftStart) + 0.5D, leftSize);
			} else if (n >= rightStart) {
				window = slope((rightStart + rightSize - n) - 0.5D, rightSize);
			} else {
				window = 1.0D;
			}

			block[n] *= (float)window;
		}

		return block;
	}

	private static double slope(double x, int length) {
		double s = Math.sin(x / length * Math.PI / 2.0D);
		// Rises from 0 to 1 as x goes from 0 to length; the two overlapping slopes' squares add to
		// 1.
		return Math.sin(Math.PI / 2.0D * s * s);
	}

	// cos(2 pi / N (n + 1/2 + N/4) (k + 1/2)) for n < N, k < N/2.
	static synchronized float[] cosines(int size) {
		float[] table = COSINES.get(size);
		if (table == null) {
			int half = size / 2;
			table = new float[size * half];
			for (int n = 0; n < size; ++n) {
				for (int k = 0; k < half; ++k) {
					table[n * half + k] = (float)(Math.cos(2.0D * Math.PI / size * (n + 0.5D + size / 4.0D) * (k + 0.5D)));
				}
			}

			COSINES.put(size, table);
		}

		return table;
	}

	// A codebook: its Huffman tree (entries at the leaves) and its vector values.
	static final class Codebook {
		int dimensions;
		int[] left;
		int[] right;
		// the entry of a leaf, else -1
		int[] entry;
		int nodes;
		float[][] vectors;

		Codebook(SoundSource source) {
			// The codebook sync pattern that starts each codebook.
			if (source.read(24) != 5653314) {
				throw new IllegalStateException("codebook sync");
			}

			this.dimensions = source.read(16);
			int entries = source.read(24);
			int[] lengths = new int[entries];
			// Ordered lengths are given as runs. Starting at the given length, each run's count is
			// read in ilog(entries left) bits, and the length goes up by one after each run.
			// Example: 8 entries left means a 4-bit count.
			if (source.read(1) != 0) {
				int length = source.read(5) + 1;
				for (int i = 0; i < entries; ++length) {
					int count = source.read(ilog(entries - i));
					for (int j = 0; j < count; ++j) {
						lengths[i++] = length;
					}
				}
			} else {
				// Sparse books flag each entry; unused ones keep length 0 and are never put in the
				// tree.
				boolean sparse = source.read(1) != 0;
				for (int i = 0; i < entries; ++i) {
					lengths[i] = !sparse || source.read(1) != 0 ? source.read(5) + 1 : 0;
				}
			}

			// Node 0 is the root, so a child index of 0 means there is no child there.
			this.left = new int[entries * 2 + 1];
			this.right = new int[entries * 2 + 1];
			this.entry = new int[entries * 2 + 1];
			boolean[] full = new boolean[entries * 2 + 1];
			this.entry[0] = -1;
			this.nodes = 1;
			for (int i = 0; i < entries; ++i) {
				if (lengths[i] > 0) {
					this.insert(0, 0, lengths[i], i, full);
				}
			}

			int lookup = source.read(4);
			// Type 1 is a lattice shared by all entries; type 2 stores every value of every entry.
			// Other types leave vectors null.
			if (lookup == 1 || lookup == 2) {
				float minimum = unpackFloat(source.read(32));
				float delta = unpackFloat(source.read(32));
				int valueBits = source.read(4) + 1;
				boolean sequence = source.read(1) != 0;
				int count = lookup == 1 ? lookupValues(entries, this.dimensions) : entries * this.dimensions;
				int[] multiplicands = new int[count];
				for (int i = 0; i < count; ++i) {
					multiplicands[i] = source.read(valueBits);
				}

				this.vectors = new float[entries][this.dimensions];
				for (int e = 0; e < entries; ++e) {
					float last = 0.0F;
					int divisor = 1;
					for (int d = 0; d < this.dimensions; ++d) {
						// In lattice mode each dimension is one base-count digit of the entry, low
						// digit first. Example: count 3, entry 5: dimension 0 takes multiplicand 2
						// and dimension 1 takes multiplicand 1.
						int index = lookup == 1 ? e / divisor % count : e * this.dimensions + d;
						float value = multiplicands[index] * delta + minimum + last;
						this.vectors[e][d] = value;
						// In sequence mode each value adds onto the one before it.
						if (sequence) {
							last = value;
						}

						divisor *= count;
					}
				}
			}
		}

		// Puts an entry at the first free node of the given depth, leftmost first.
		private boolean insert(int node, int depth, int length, int value, boolean[] full) {
			// A full subtree or a leaf has no free place at any depth below it.
			if (full[node] || this.entry[node] >= 0) {
				return false;
			}

			if (depth == length) {
				// A node with children cannot become a leaf, since its code would be a prefix of
				// theirs.
				if (this.left[node] != 0 || this.right[node] != 0) {
					return false;
				}

				this.entry[node] = value;
				full[node] = true;
				return true;
			}

			// Left is tried before right, so each code takes the lowest free codeword of its
			// length.
			for (int side = 0; side < 2; ++side) {
				int[] children = side == 0 ? this.left : this.right;
				if (children[node] == 0) {
					this.entry[this.nodes] = -1;
					children[node] = this.nodes++;
				}

				if (this.insert(children[node], depth + 1, length, value, full)) {
					// The left child always exists here; the right one may not, and index 0 would
					// read the root's flag.
					full[node] = full[this.left[node]] && this.right[node] != 0 && full[this.right[node]];
					return true;
				}
			}

			return false;
		}

		// The largest r with r^dimensions at most entries.
		static int lookupValues(int entries, int dimensions) {
			// Floating-point pow can miss by one either way, and both loops correct it. Example:
			// 81 entries and 4 dimensions give 3; 80 entries give 2.
			int r = (int)Math.floor(Math.pow(entries, 1.0D / dimensions));
			while (Math.pow(r + 1, dimensions) <= entries) {
				++r;
			}

			while (r > 0 && Math.pow(r, dimensions) > entries) {
				--r;
			}

			return r;
		}

		// Reads an entry, a bit a branch.
		int decode(SoundSource source) {
			int node = 0;
			while (this.entry[node] < 0) {
				// A 0 bit goes left and a 1 bit goes right.
				node = source.read(1) == 0 ? this.left[node] : this.right[node];
				if (node == 0) {
					throw new IllegalStateException("bad code");
				}
			}

			return this.entry[node];
		}
	}

	// A floor of type 1: a curve of line segments through points given per partition class.
	static final class Floor {
		int[] partitionClasses;
		int[] classDimensions;
		int[] classSubclasses;
		int[] classMasterbooks;
		int[][] subclassBooks;
		int multiplier;
		int[] xs;

		Floor(SoundSource source) {
			// Up to 31 partitions. The class count is one more than the largest class used.
			this.partitionClasses = new int[source.read(5)];
			int classes = 0;
			for (int i = 0; i < this.partitionClasses.length; ++i) {
				this.partitionClasses[i] = source.read(4);
				classes = Math.max(classes, this.partitionClasses[i] + 1);
			}

			this.classDimensions = new int[classes];
			this.classSubclasses = new int[classes];
			this.classMasterbooks = new int[classes];
			this.subclassBooks = new int[classes][];
			for (int i = 0; i < classes; ++i) {
				this.classDimensions[i] = source.read(3) + 1;
				this.classSubclasses[i] = source.read(2);
				if (this.classSubclasses[i] != 0) {
					this.classMasterbooks[i] = source.read(8);
				}

				this.subclassBooks[i] = new int[1 << this.classSubclasses[i]];
				for (int j = 0; j < this.subclassBooks[i].length; ++j) {
					// Stored plus one: -1 means the subclass has no book and its values are 0.
					this.subclassBooks[i][j] = source.read(8) - 1;
				}
			}

			// Values 1 to 4 select the y range 256, 128, 86 or 64 in decode.
			this.multiplier = source.read(2) + 1;
			int rangeBits = source.read(4);
			java.util.ArrayList<Integer> xs = new java.util.ArrayList<>();
			// The first two points are fixed at x = 0 and x = 1 << rangeBits: rangeBits 7 gives
			// 128.
			xs.add(0);
			xs.add(1 << rangeBits);
			for (int i = 0; i < this.partitionClasses.length; ++i) {
				for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
					xs.add(source.read(rangeBits));
				}
			}

			this.xs = new int[xs.size()];
			for (int i = 0; i < this.xs.length; ++i) {
				this.xs[i] = xs.get(i);
			}
		}

		// The floor's curve over n values (indices into the inverse dB table), or null when the
		// channel is unused in this packet.
		int[] decode(SoundSource source, int n) {
			if (source.read(1) == 0) {
				return null;
			}

			int range = new int[] {256, 128, 86, 64}[this.multiplier - 1];
			int count = this.xs.length;
			int[] ys = new int[count];
			// Example: range 256 gives ilog(255) = 8 bits, and 86 gives ilog(85) = 7 bits.
			ys[0] = source.read(ilog(range - 1));
			ys[1] = source.read(ilog(range - 1));
			int offset = 2;
			for (int i = 0; i < this.partitionClasses.length; ++i) {
				int c = this.partitionClasses[i];
				int bits = this.classSubclasses[c];
				int value = bits > 0 ? source.codebooks[this.classMasterbooks[c]].decode(source) : 0;
				for (int j = 0; j < this.classDimensions[c]; ++j) {
					// The masterbook value is split into bits-sized pieces, lowest first, and each
					// piece picks one point's subclass book.
					int book = this.subclassBooks[c][value & (1 << bits) - 1];
					value >>= bits;
					ys[offset++] = book >= 0 ? source.codebooks[book].decode(source) : 0;
				}
			}

			// each point predicted from its neighbours, then moved by its coded value
			boolean[] used = new boolean[count];
			int[] final_ = new int[count];
			used[0] = used[1] = true;
			final_[0] = ys[0];
			final_[1] = ys[1];
			for (int i = 2; i < count; ++i) {
				int low = 0;
				int high = 1;
				for (int j = 0; j < i; ++j) {
					// low and high end up as the nearest earlier points on each side in x. Points
					// 0 and 1 start as the candidates, since they hold the smallest and largest x.
					if (this.xs[j] < this.xs[i] && this.xs[j] > this.xs[low]) {
						low = j;
					}

					if (this.xs[j] > this.xs[i] && this.xs[j] < this.xs[high]) {
						high = j;
					}
				}

				int predicted = point(this.xs[low], final_[low], this.xs[high], final_[high], this.xs[i]);
				int value = ys[i];
				int highRoom = range - predicted;
				int room = Math.min(highRoom, predicted) * 2;
				if (value != 0) {
					used[low] = used[high] = used[i] = true;
					if (value >= room) {
						// Values beyond twice the smaller room all lie on the roomier side.
						// Example: range 256 and predicted 200 give highRoom 56 and room 112, so
						// value 150 gives 200 - 150 + 56 - 1 = 105.
						final_[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
					} else {
						// Below that, odd values step down and even ones step up: 3 gives
						// predicted - 2, and 4 gives predicted + 2.
						final_[i] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
					}
				} else {
					final_[i] = predicted;
				}
			}

			Integer[] order = new Integer[count];
			for (int i = 0; i < count; ++i) {
				order[i] = i;
			}

			java.util.Arrays.sort(order, (a, b) -> Integer.compare(this.xs[a], this.xs[b]));
			int[] curve = new int[n];
			int x0 = 0;
			int y0 = final_[order[0]] * this.multiplier;
			for (int i = 1; i < count; ++i) {
				int point = order[i];
				// Points that were never used are skipped, so the line runs straight through them.
				if (used[point]) {
					int y1 = final_[point] * this.multiplier;
					line(x0, y0, this.xs[point], y1, curve);
					x0 = this.xs[point];
					y0 = y1;
				}
			}

			// The curve stays flat after the last point, out to n.
			for (int x = x0; x < n; ++x) {
				curve[x] = y0;
			}

			return curve;
		}

		static int point(int x0, int y0, int x1, int y1, int x) {
			int dy = y1 - y0;
			// Truncates towards y0. Example: point(0, 10, 8, 2, 3) gives offset 8 * 3 / 8 = 3, so
			// 7.
			int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
			return dy < 0 ? y0 - offset : y0 + offset;
		}

		static void line(int x0, int y0, int x1, int y1, int[] curve) {
			int dy = y1 - y0;
			int dx = x1 - x0;
			// Integer steps with error carry. Example: line(0, 0, 4, 6) gives base 1, step 2 and
			// remainder 2, so the curve is 0, 1, 3, 4. Drawing stops at the curve's length.
			int base = dy / dx;
			int step = dy < 0 ? base - 1 : base + 1;
			int remainder = Math.abs(dy) - Math.abs(base) * dx;
			int error = 0;
			int y = y0;
			for (int x = x0; x < x1 && x < curve.length; ++x) {
				curve[x] = y;
				error += remainder;
				if (error >= dx) {
					error -= dx;
					y += step;
				} else {
					y += base;
				}
			}
		}
	}

	// A residue (types 0, 1 and 2; one channel): partitions of the spectrum, each classified, then
	// coded in up to eight passes of vector codebooks.
	static final class Residue {
		int type;
		int begin;
		int end;
		int partitionSize;
		int classifications;
		int classbook;
		int[][] books;

		Residue(SoundSource source) {
			this.type = source.read(16);
			this.begin = source.read(24);
			this.end = source.read(24);
			this.partitionSize = source.read(24) + 1;
			this.classifications = source.read(6) + 1;
			this.classbook = source.read(8);
			int[] cascades = new int[this.classifications];
			for (int i = 0; i < this.classifications; ++i) {
				int low = source.read(3);
				// The low 3 bits always come first; a flag adds 5 high bits. Each set bit means
				// that pass has a book.
				cascades[i] = source.read(1) != 0 ? source.read(5) << 3 | low : low;
			}

			this.books = new int[this.classifications][8];
			for (int i = 0; i < this.classifications; ++i) {
				for (int pass = 0; pass < 8; ++pass) {
					this.books[i][pass] = (cascades[i] & 1 << pass) != 0 ? source.read(8) : -1;
				}
			}
		}

		void decode(SoundSource source, float[] spectrum) {
			int limitBegin = Math.min(this.begin, spectrum.length);
			int limitEnd = Math.min(this.end, spectrum.length);
			// Clamped to the spectrum; any part of a partition left over at the end is not
			// decoded.
			int partitions = (limitEnd - limitBegin) / this.partitionSize;
			Codebook classbook = source.codebooks[this.classbook];
			int perWord = classbook.dimensions;
			// Padded by one classword, since the last word can hold classes for partitions beyond
			// the count.
			int[] classes = new int[partitions + perWord];
			for (int pass = 0; pass < 8; ++pass) {
				for (int partition = 0; partition < partitions;) {
					// Only the first pass reads classwords; later passes reuse the classes.
					if (pass == 0) {
						int word = classbook.decode(source);
						// The classword's digits in base classifications, most significant for the
						// first partition. Example: 4 classes, 2 per word, word 9 gives classes 2
						// then 1.
						for (int i = perWord - 1; i >= 0; --i) {
							classes[partition + i] = word % this.classifications;
							word /= this.classifications;
						}
					}

					for (int i = 0; i < perWord && partition < partitions; ++i, ++partition) {
						int book = this.books[classes[partition]][pass];
						if (book >= 0) {
							Codebook codebook = source.codebooks[book];
							int offset = limitBegin + partition * this.partitionSize;
							int dimensions = codebook.dimensions;
							if (this.type == 0) {
								// Type 0 interleaves: value k of each vector lands step places
								// after value k - 1.
								int step = this.partitionSize / dimensions;
								for (int j = 0; j < step; ++j) {
									float[] vector = codebook.vectors[codebook.decode(source)];
									for (int k = 0; k < dimensions; ++k) {
										spectrum[offset + j + k * step] += vector[k];
									}
								}
							} else {
								// The other types fill the partition in order, one vector after
								// another.
								for (int j = 0; j < this.partitionSize;) {
									float[] vector = codebook.vectors[codebook.decode(source)];
									for (int k = 0; k < dimensions; ++k) {
										spectrum[offset + j++] += vector[k];
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
