package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A buffer for game packets: opcodes masked with an ISAAC stream, and bit-level reads.
 */
@ObfuscatedName("vv")
public final class Packet extends Buffer {
	public IsaacRandom cipher;
	public int bitPosition;

	public Packet(int size) {
		super(size);
	}

	public final void writeByteIsaac(int value) {
		// The value plus the next ISAAC output is cut to 8 bits, so the receiver must draw the
		// same sequence.
		this.data[++this.offset - 1] = (byte)(value + IsaacRandom.nextInt(this.cipher));
	}

	// Switches to bit access at the current byte offset.
	public static void startBitAccess(Packet packet) {
		packet.bitPosition = packet.offset * 8;
	}

	// Back to byte access, at the first whole byte after the bits read.
	public final void endBitAccess() {
		// This rounds up, so 13 bits used gives offset 2.
		this.offset = (this.bitPosition + 7) / 8;
	}

	// Reads count bits, most significant first.
	public final int readBits(int count) {
		int index = this.bitPosition >> 3;
		int free = 8 - (this.bitPosition & 7);
		int value = 0;
		// The position is advanced once up front, and the loop below walks its own index.
		this.bitPosition += count;
		for (; count > free; free = 8) {
			// For example, at bit 5 reading 6 bits, free is 3: the low 3 bits of this byte shift
			// up by 3, then 3 bits come from the top of the next byte.
			value += (this.data[index++] & (1 << free) - 1) << count - free;
			count -= free;
		}
		if (count == free) {
			value += this.data[index] & (1 << free) - 1;
		} else {
			value += this.data[index] >> free - count & (1 << count) - 1;
		}
		return value;
	}

	// Script op 5307: switches the window to mode 1 (fixed) or 2 (resizable).
	static void setMode(int mode) {
		ValueType.lookup.mode = mode;
		client.clientInstance.frame.setResizable(mode == 2);
	}
}
