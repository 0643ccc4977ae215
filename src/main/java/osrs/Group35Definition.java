package osrs;

import java.util.HashMap;

// The world map element definitions (config group 35, file = id), decoded in the config stage, with
// the sprites of their icons.
public final class Group35Definition {
	// The sprites archive the icons are loaded from.
	static IndexChecker spriteArchive;
	static Label[] definitions;
	static int count;
	// Icon sprites loaded so far, by sprite group id.
	static HashMap sprites = new HashMap();

	// The definition of that id, or null outside the decoded range.
	static Label get(int id) {
		return id >= 0 && id < definitions.length ? definitions[id] : null;
	}

	/**
	 * Every opcode that can occur must be handled in decodeOpcode, even when its value is dropped.
	 * An unhandled one consumes no bytes, so its data would be read as further opcodes.
	 */
	static void decode(Label def, Buffer buffer) {
		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(def, buffer, opcode);
		}
	}

	// A definition is opcodes each with its values, ended by 0: 1 icon sprite group (smart), 2 the
	// alternate one, 3 label text (string), 4 text colour (RGB, 3 bytes), 6 font size (byte, 0 small,
	// 1 medium, 2 large), 7 flags (byte: 1 shown on the minimap, 2 always shown), 10-14 options 1-5
	// (string), 17 target name, 19 category (short), 29 and 30 the icon's horizontal and vertical
	// anchoring (byte, see MapRegion.drawElement); the others are read and not kept.
	static void decodeOpcode(Label def, Buffer buffer, int opcode) {
		if (opcode == 1) {
			def.spriteId = Buffer.readSmartNullable(buffer);
		} else if (opcode == 2) {
			def.altSpriteId = Buffer.readSmartNullable(buffer);
		} else if (opcode == 3) {
			def.text = buffer.readCString();
		} else if (opcode == 4) {
			def.color = buffer.readMedium();
		} else if (opcode == 5) {
			buffer.readMedium();
		} else if (opcode == 6) {
			def.fontTypeId = Buffer.readUnsignedByte(buffer);
		} else if (opcode == 7) {
			int flags = Buffer.readUnsignedByte(buffer);
			// A clear bit 1 turns minimap display off. A set bit leaves the earlier value and
			// never turns it back on.
			if ((flags & 1) == 0) {
				def.minimapVisible = false;
			}

			// Bit 2 only ever sets alwaysShown; a clear bit leaves it as it was.
			if ((flags & 2) == 2) {
				def.alwaysShown = true;
			}
		} else if (opcode == 8) {
			Buffer.readUnsignedByte(buffer);
		} else if (opcode >= 10 && opcode <= 14) {
			// Opcodes 10 to 14 fill actions 0 to 4, e.g. 12 fills actions[2].
			def.actions[opcode - 10] = buffer.readCString();
		} else if (opcode == 15) {
			// An area polygon: points, colours and per-point flags, not kept by the client.
			int points = Buffer.readUnsignedByte(buffer);

			// There are two shorts per point, e.g. 3 points read 6 shorts.
			for (int i = 0; i < points * 2; ++i) {
				buffer.readShort();
			}

			// One int comes between the point shorts and the colour count.
			buffer.readInt();
			int colours = Buffer.readUnsignedByte(buffer);

			for (int i = 0; i < colours; ++i) {
				buffer.readInt();
			}

			// The last part is one byte per point.
			for (int i = 0; i < points; ++i) {
				buffer.readByte();
			}
		} else if (opcode == 17) {
			def.targetName = buffer.readCString();
		} else if (opcode == 18) {
			Buffer.readSmartNullable(buffer);
		} else if (opcode == 19) {
			def.category = buffer.readUnsignedShort();
		} else if (opcode == 21 || opcode == 22) {
			buffer.readInt();
		} else if (opcode == 23) {
			Buffer.readUnsignedByte(buffer);
			Buffer.readUnsignedByte(buffer);
			Buffer.readUnsignedByte(buffer);
		} else if (opcode == 24) {
			buffer.readShort();
			buffer.readShort();
		} else if (opcode == 25) {
			Buffer.readSmartNullable(buffer);
		} else if (opcode == 28) {
			Buffer.readUnsignedByte(buffer);
		} else if (opcode == 29) {
			def.horizontalAlignment = new HAlign(Buffer.readUnsignedByte(buffer));
		} else if (opcode == 30) {
			def.verticalAlignment = new VAlign(Buffer.readUnsignedByte(buffer));
		}
	}

	// Loads the definition's icon sprites ahead of use.
	static void postDecode(Label def) {
		// Only sprite ids other than -1 are loaded, so a definition without icons loads nothing.
		if (def.spriteId != -1) {
			def.getSprite(false);
		}

		if (def.altSpriteId != -1) {
			def.getSprite(true);
		}
	}

	// The tag that puts the mod icon with the given id in front of a name.
	static String iconTag(int iconId) {
		// For example, id 2 gives "<img=2>".
		return "<img=" + iconId + ">";
	}
}
