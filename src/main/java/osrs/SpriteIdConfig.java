package osrs;

// The sprite group ids of the sprites loaded in the sprites stage, decoded from the defaults archive.
public final class SpriteIdConfig {
	// The animations archive.
	static IndexStore animations;
	// The config archive, given in the config stage.
	static IndexStore configArchive;
	int loneSpriteId = -1;
	int canvasSpriteId = -1;
	int tintedSpritesId = -1;
	int firstSheetId = -1;
	int secondSheetId = -1;
	int thirdSheetId = -1;
	int fourthSheetId = -1;
	int imagesId = -1;
	int fifthSheetId = -1;
	int firstIndexedId = -1;
	int secondIndexedId = -1;

	// Reads the opcodes of the graphics group (3) of the defaults archive: 0 ends, 1 holds a value
	// the client skips, 2 holds the eleven sprite group ids.
	static void decode(SpriteIdConfig config, IndexChecker defaults) {
		// The graphics settings are file group 3 of the defaults archive.
		Buffer buffer = new Buffer(IndexChecker.getFlatFile(defaults, 3));

		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				// Opcode 1's three-byte value is read only to move past it.
				buffer.readMedium();
			} else if (opcode == 2) {
				// The eleven ids come in this fixed order. Without opcode 2, every id stays -1.
				// Any opcode other than 0, 1 or 2 reads nothing, and the next byte is taken as an
				// opcode.
				config.loneSpriteId = Buffer.readSmartNullable(buffer);
				config.canvasSpriteId = Buffer.readSmartNullable(buffer);
				config.tintedSpritesId = Buffer.readSmartNullable(buffer);
				config.firstSheetId = Buffer.readSmartNullable(buffer);
				config.secondSheetId = Buffer.readSmartNullable(buffer);
				config.thirdSheetId = Buffer.readSmartNullable(buffer);
				config.fourthSheetId = Buffer.readSmartNullable(buffer);
				config.imagesId = Buffer.readSmartNullable(buffer);
				config.fifthSheetId = Buffer.readSmartNullable(buffer);
				config.firstIndexedId = Buffer.readSmartNullable(buffer);
				config.secondIndexedId = Buffer.readSmartNullable(buffer);
			}
		}
	}

	static void init(IndexStore config) {
		configArchive = config;
	}
}
