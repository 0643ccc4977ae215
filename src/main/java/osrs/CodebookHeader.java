package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("br")
public final class CodebookHeader {

	@ObfuscatedName("ah")
	int channelSubmap;
	@ObfuscatedName("ao")
	int[] submapResidues;
	@ObfuscatedName("ay")
	int submapCount;
	@ObfuscatedName("az")
	int[] submapFloors;

	/**
	 * Reads from the shared current BitStream, which must sit at this header. Several fields are
	 * read only to skip them. The submap count is 1, or 4 bits plus one (1 to 16) when the flag bit
	 * is set.
	 */
	CodebookHeader() {
		BitStream reader;
		(reader = BitStreamHolder.current).readBits(16);
		this.submapCount = reader.readBit() != 0 ? reader.readBits(4) + 1 : 1;
		if (reader.readBit() != 0) {
			reader.readBits(8);
		}

		reader.readBits(2);
		// channelSubmap is read only for more than one submap and otherwise stays 0.
		if (this.submapCount > 1) {
			this.channelSubmap = reader.readBits(4);
		}

		this.submapFloors = new int[this.submapCount];
		this.submapResidues = new int[this.submapCount];

		for (int index = 0; index < this.submapCount; ++index) {
			reader.readBits(8);
			this.submapFloors[index] = reader.readBits(8);
			this.submapResidues[index] = reader.readBits(8);
		}

	}

}
