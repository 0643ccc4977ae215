/*
 * Implements the ISAAC generator. The constructor scrambles up to 256 seed words into a 256-word
 * memory, and refill turns that memory into a block of 256 outputs while advancing the
 * accumulator, counter and state words. nextInt hands the block out one word at a time from the
 * top down and calls refill again when it runs dry. Two generators built from the same seed
 * produce the same sequence, since all state lives in the instance.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("wr")
public final class IsaacRandom {
	/**
	 * Current block of outputs; before the first refill it holds the seed, with unused words left
	 * at zero.
	 */
	@ObfuscatedName("ad")
	int[] results;
	/**
	 * Accumulator word, shifted and mixed at each refill step and carried over between blocks.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 2086706837
	)
	private int accumulator;
	@ObfuscatedName("an")
	private int[] memory = new int[256];
	/**
	 * Memory the outputs are drawn from; refill rewrites each word as it goes.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = 1976195467
	)
	int resultIndex;
	@ObfuscatedName("at")
	@ObfuscatedGetter(
		intValue = -455724335
	)
	private int counter;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = 1197567597
	)
	private int state;

	public IsaacRandom(int[] seed) {
		this.results = new int[256];

		int i;
		// A seed longer than 256 words runs past results and throws; a shorter seed leaves the
		// rest zero.
		for(i = 0; i < seed.length; ++i) {
			this.results[i] = seed[i];
		}

		int h7 = -1640531527;
		int h6 = -1640531527;
		int h5 = -1640531527;
		int h4 = -1640531527;
		int h3 = -1640531527;
		int h2 = -1640531527;
		int h1 = -1640531527;
		int h0 = -1640531527;

		// Four warm-up rounds mix the eight words, which all start from the same constant, before
		// any seed data enters.
		for(i = 0; i < 4; ++i) {
			h0 ^= h1 << 11;
			h3 += h0;
			h1 += h2;
			h1 ^= h2 >>> 2;
			h4 += h1;
			h2 += h3;
			h2 ^= h3 << 8;
			h5 += h2;
			h3 += h4;
			h3 ^= h4 >>> 16;
			h6 += h3;
			h4 += h5;
			h4 ^= h5 << 10;
			h7 += h4;
			h5 += h6;
			h5 ^= h6 >>> 4;
			h0 += h5;
			h6 += h7;
			h6 ^= h7 << 8;
			h1 += h6;
			h7 += h0;
			h7 ^= h0 >>> 9;
			h2 += h7;
			h0 += h1;
		}

		// First pass folds the seed, eight words at a time, into the running mix and records each
		// mixed group in memory.
		for(i = 0; i < 256; i += 8) {
			h0 += this.results[i];
			h1 += this.results[i + 1];
			h2 += this.results[i + 2];
			h3 += this.results[i + 3];
			h4 += this.results[i + 4];
			h5 += this.results[i + 5];
			h6 += this.results[i + 6];
			h7 += this.results[i + 7];
			h0 ^= h1 << 11;
			h3 += h0;
			h1 += h2;
			h1 ^= h2 >>> 2;
			h4 += h1;
			h2 += h3;
			h2 ^= h3 << 8;
			h5 += h2;
			h3 += h4;
			h3 ^= h4 >>> 16;
			h6 += h3;
			h4 += h5;
			h4 ^= h5 << 10;
			h7 += h4;
			h5 += h6;
			h5 ^= h6 >>> 4;
			h0 += h5;
			h6 += h7;
			h6 ^= h7 << 8;
			h1 += h6;
			h7 += h0;
			h7 ^= h0 >>> 9;
			h2 += h7;
			h0 += h1;
			this.memory[i] = h0;
			this.memory[i + 1] = h1;
			this.memory[i + 2] = h2;
			this.memory[i + 3] = h3;
			this.memory[i + 4] = h4;
			this.memory[i + 5] = h5;
			this.memory[i + 6] = h6;
			this.memory[i + 7] = h7;
		}

		// Second pass repeats the mix over memory itself, so early memory words also depend on
		// later seed words.
		for(i = 0; i < 256; i += 8) {
			h0 += this.memory[i];
			h1 += this.memory[i + 1];
			h2 += this.memory[i + 2];
			h3 += this.memory[i + 3];
			h4 += this.memory[i + 4];
			h5 += this.memory[i + 5];
			h6 += this.memory[i + 6];
			h7 += this.memory[i + 7];
			h0 ^= h1 << 11;
			h3 += h0;
			h1 += h2;
			h1 ^= h2 >>> 2;
			h4 += h1;
			h2 += h3;
			h2 ^= h3 << 8;
			h5 += h2;
			h3 += h4;
			h3 ^= h4 >>> 16;
			h6 += h3;
			h4 += h5;
			h4 ^= h5 << 10;
			h7 += h4;
			h5 += h6;
			h5 ^= h6 >>> 4;
			h0 += h5;
			h6 += h7;
			h6 ^= h7 << 8;
			h1 += h6;
			h7 += h0;
			h7 ^= h0 >>> 9;
			h2 += h7;
			h0 += h1;
			this.memory[i] = h0;
			this.memory[i + 1] = h1;
			this.memory[i + 2] = h2;
			this.memory[i + 3] = h3;
			this.memory[i + 4] = h4;
			this.memory[i + 5] = h5;
			this.memory[i + 6] = h6;
			this.memory[i + 7] = h7;
		}

		// Produces the first block at once; resultIndex 256 marks the whole block as unread.
		this.refill();
		this.resultIndex = 256;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-888650300"
	)
	final void refill() {
		// The counter grows by one per block and is added to the state before the block is
		// generated.
		this.state += ++this.counter;

		for(int i = 0; i < 256; ++i) {
			int previous = this.memory[i];
			// The shift applied to the accumulator cycles with i mod 4: left 13, right 6, left 2,
			// right 16. For example, i = 6 takes left 2.
			if((i & 2) == 0) {
				if((i & 1) == 0) {
					this.accumulator ^= this.accumulator << 13;
				} else {
					this.accumulator ^= this.accumulator >>> 6;
				}
			} else if((i & 1) == 0) {
				this.accumulator ^= this.accumulator << 2;
			} else {
				this.accumulator ^= this.accumulator >>> 16;
			}

			// Mixes in the word half the table away; for example, i = 10 reads memory[138] and i =
			// 200 reads memory[72].
			this.accumulator += this.memory[i + 128 & 255];
			int next;
			// (previous & 1020) >> 2 takes bits 2 to 9 of the old word as an index from 0 to 255;
			// for example, previous 44 selects memory[11].
			this.memory[i] = next = this.memory[(previous & 1020) >> 2] + this.state + this.accumulator;
			// The output uses bits 10 to 17 of the new word as a second index, and it also becomes
			// the state carried into the next step.
			this.results[i] = this.state = this.memory[(next >> 8 & 1020) >> 2] + previous;
		}

	}

	@ObfuscatedName("sn")
	@ObfuscatedSignature(
		signature = "(Lwr;I)I"
	)
	public static int nextInt(IsaacRandom random) {
		// A null generator is dereferenced here and fails.
		if(random == null) {
			if(random.accumulator * 199274399 == 0) {
				int h7 = -1640531527;
				int h6 = -1640531527;
				int h5 = -1640531527;
				int h4 = -1640531527;
				int h3 = -1640531527;
				int h2 = -1640531527;
				int h1 = -1640531527;
				int h0 = -1640531527;

				int i;
				for(i = 0; i < 4; ++i) {
					h0 ^= h1 << 11;
					h3 += h0;
					h1 += h2;
					h1 ^= h2 >>> 2;
					h4 += h1;
					h2 += h3;
					h2 ^= h3 << 8;
					h5 += h2;
					h3 += h4;
					h3 ^= h4 >>> 16;
					h6 += h3;
					h4 += h5;
					h4 ^= h5 << 10;
					h7 += h4;
					h5 += h6;
					h5 ^= h6 >>> 4;
					h0 += h5;
					h6 += h7;
					h6 ^= h7 << 8;
					h1 += h6;
					h7 += h0;
					h7 ^= h0 >>> 9;
					h2 += h7;
					h0 += h1;
				}

				for(i = 0; i < 256; i += 8) {
					h0 += random.results[i];
					h1 += random.results[i + 1];
					h2 += random.memory[i + 2];
					h3 += random.memory[i + 3];
					h4 += random.memory[i + 4];
					h5 += random.results[i + 5];
					h6 += random.results[i + 6];
					h7 += random.results[i + 7];
					h0 ^= h1 << 11;
					h3 += h0;
					h1 += h2;
					h1 ^= h2 >>> 2;
					h4 += h1;
					h2 += h3;
					h2 ^= h3 << 8;
					h5 += h2;
					h3 += h4;
					h3 ^= h4 >>> 16;
					h6 += h3;
					h4 += h5;
					h4 ^= h5 << 10;
					h7 += h4;
					h5 += h6;
					h5 ^= h6 >>> 4;
					h0 += h5;
					h6 += h7;
					h6 ^= h7 << 8;
					h1 += h6;
					h7 += h0;
					h7 ^= h0 >>> 9;
					h2 += h7;
					h0 += h1;
					random.results[i] = h0;
					random.results[i + 1] = h1;
					random.results[i + 2] = h2;
					random.memory[i + 3] = h3;
					random.memory[i + 4] = h4;
					random.results[i + 5] = h5;
					random.results[i + 6] = h6;
					random.results[i + 7] = h7;
				}

				for(i = 0; i < 256; i += 8) {
					h0 += random.results[i];
					h1 += random.memory[i + 1];
					h2 += random.memory[i + 2];
					h3 += random.memory[i + 3];
					h4 += random.results[i + 4];
					h5 += random.memory[i + 5];
					h6 += random.results[i + 6];
					h7 += random.memory[i + 7];
					h0 ^= h1 << 11;
					h3 += h0;
					h1 += h2;
					h1 ^= h2 >>> 2;
					h4 += h1;
					h2 += h3;
					h2 ^= h3 << 8;
					h5 += h2;
					h3 += h4;
					h3 ^= h4 >>> 16;
					h6 += h3;
					h4 += h5;
					h4 ^= h5 << 10;
					h7 += h4;
					h5 += h6;
					h5 ^= h6 >>> 4;
					h0 += h5;
					h6 += h7;
					h6 ^= h7 << 8;
					h1 += h6;
					h7 += h0;
					h7 ^= h0 >>> 9;
					h2 += h7;
					h0 += h1;
					random.memory[i] = h0;
					random.memory[i + 1] = h1;
					random.results[i + 2] = h2;
					random.results[i + 3] = h3;
					random.results[i + 4] = h4;
					random.results[i + 5] = h5;
					random.results[i + 6] = h6;
					random.results[i + 7] = h7;
				}

				random.refill();
				random.state = -2144934144;
				random.accumulator = 1621909248;
			}

			int[] memory = random.memory;
			int index = random.counter * -482114149 - 1;
			random.state = index * 1837115111;
			int ignored = memory[index];
		}

		// Refills once every output of the block has been taken.
		if(random.resultIndex == 0) {
			random.refill();
			random.resultIndex = 256;
		}

		// Outputs are served from results[255] down to results[0], so each block gives 256 values
		// between refills.
		return random.results[--random.resultIndex];
	}
}
