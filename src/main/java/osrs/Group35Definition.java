package osrs;

import java.util.HashMap;

// A world map element definition (config group 35): its icon sprites, label text and category.
public final class Group35Definition {
	// The sprites archive the icons are loaded from.
	static IndexChecker spriteArchive;
	static Group35Definition[] definitions;
	static int count;
	// Icon sprites loaded so far, by sprite group id.
	static HashMap sprites = new HashMap();
	final int id;
	int spriteId = -1;
	int altSpriteId = -1;
	String name;
	int textColour;
	int textSize;
	boolean minimapVisible = true;
	boolean alwaysShown;
	String[] actions = new String[5];
	int category;
	String targetName;
	int horizontalAlignment = 1;
	int verticalAlignment = 1;

	// The definition of that id, or null outside the decoded range.
	static Group35Definition get(int id) {
		return id >= 0 && id < definitions.length ? definitions[id] : null;
	}

	Group35Definition(int id) {
		this.id = id;
	}

	static void decode(Group35Definition def, Buffer buffer) {
		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(def, buffer, opcode);
		}
	}

	static void decodeOpcode(Group35Definition def, Buffer buffer, int opcode) {
		if (opcode == 1) {
			def.spriteId = Buffer.readSmartNullable(buffer);
		} else if (opcode == 2) {
			def.altSpriteId = Buffer.readSmartNullable(buffer);
		} else if (opcode == 3) {
			def.name = buffer.readCString();
		} else if (opcode == 4) {
			def.textColour = buffer.readMedium();
		} else if (opcode == 5) {
			buffer.readMedium();
		} else if (opcode == 6) {
			def.textSize = Buffer.readUnsignedByte(buffer);
		} else if (opcode == 7) {
			int flags = Buffer.readUnsignedByte(buffer);
			if ((flags & 1) == 0) {
				def.minimapVisible = false;
			}

			if ((flags & 2) == 2) {
				def.alwaysShown = true;
			}
		} else if (opcode == 8) {
			Buffer.readUnsignedByte(buffer);
		} else if (opcode >= 10 && opcode <= 14) {
			def.actions[opcode - 10] = buffer.readCString();
		} else if (opcode == 15) {
			// An area polygon: points, colours and per-point flags, not kept by the client.
			int points = Buffer.readUnsignedByte(buffer);

			for (int i = 0; i < points * 2; ++i) {
				buffer.readShort();
			}

			buffer.readInt();
			int colours = Buffer.readUnsignedByte(buffer);

			for (int i = 0; i < colours; ++i) {
				buffer.readInt();
			}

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
			def.horizontalAlignment = Buffer.readUnsignedByte(buffer);
		} else if (opcode == 30) {
			def.verticalAlignment = Buffer.readUnsignedByte(buffer);
		}
	}

	// Loads the definition's icon sprites ahead of use.
	static void postDecode(Group35Definition def) {
		if (def.spriteId != -1) {
			def.getSprite(false);
		}

		if (def.altSpriteId != -1) {
			def.getSprite(true);
		}
	}

	// The icon sprite, or the alternate one; null when it has none or it is not loaded yet.
	MapIcons getSprite(boolean alternate) {
		int spriteGroup = alternate ? this.altSpriteId : this.spriteId;
		if (spriteGroup < 0) {
			return null;
		}

		MapIcons sprite = (MapIcons)sprites.get(spriteGroup);
		if (sprite == null && (sprite = SpriteLoader.loadSprite(spriteArchive, spriteGroup)) != null) {
			sprites.put(spriteGroup, sprite);
		}

		return sprite;
	}

	// The tag that puts the mod icon with the given id in front of a name.
	static String iconTag(int iconId) {
		return "<img=" + iconId + ">";
	}
}
