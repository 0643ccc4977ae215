package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("br")
public final class CodebookHeader {

	@ObfuscatedName("ah")
	int subclassBits;
	@ObfuscatedName("ao")
	int[] secondValues;
	@ObfuscatedName("ay")
	int entryCount;
	@ObfuscatedName("az")
	int[] firstValues;

	/**
	 * Reads from the shared current BitStream, which must sit at this header. Several fields are
	 * read only to skip them. The entry count is 1, or 4 bits plus one (1 to 16) when the flag bit
	 * is set.
	 */
	CodebookHeader() {
		BitStream reader;
		(reader = BitStreamHolder.current).readBits(16);
		this.entryCount = reader.readBit() != 0 ? reader.readBits(4) + 1 : 1;
		if (reader.readBit() != 0) {
			reader.readBits(8);
		}

		reader.readBits(2);
		// subclassBits is read only for more than one entry and otherwise stays 0.
		if (this.entryCount > 1) {
			this.subclassBits = reader.readBits(4);
		}

		this.firstValues = new int[this.entryCount];
		this.secondValues = new int[this.entryCount];

		for (int index = 0; index < this.entryCount; ++index) {
			reader.readBits(8);
			this.firstValues[index] = reader.readBits(8);
			this.secondValues[index] = reader.readBits(8);
		}

	}

}
