package osrs;

import java.util.HashMap;

/**
 * A hitsplat definition: its sprites, font, text colour and pattern, timing and offsets.
 */
public final class TextStyle extends CacheableNode {
	// Sprites and fonts by id, shared by every hitsplat definition.
	static LruCache sprites = new LruCache(64);
	static HashMap fonts = new HashMap();
	// Cycles the hitsplat stays up.
	int duration = 70;
	// Cycles before the end at which fading starts, or -1.
	int fadeStart = -1;
	int textColor = 16777215;
	int textYOffset;
	int xShift;
	int yShift;
	// Ids of the definitions that a varbit or varp picks between, the last one the default; or
	// null.
	int[] variants;
	int varbitId = -1;
	int varpId = -1;
	int fontId = -1;
	// Sprite ids of the left piece, the piece after it, the repeated middle and the end piece.
	int firstSpriteId = -1;
	int secondSpriteId = -1;
	int repeatSpriteId = -1;
	int lastSpriteId = -1;
	// The text drawn, with %1 standing for the value.
	String pattern = "%1";

	// The text for a hit of the given value.
	final String formatValue(int value) {
		String text = this.pattern;

		while (true) {
			int index = text.indexOf("%1");
			if (index < 0) {
				return text;
			}

			// Every %1 is replaced, left to right. Digits and a minus sign hold no %, so the loop
			// ends; -5 gives "-5".
			text = text.substring(0, index) + value + text.substring(index + 2);
		}
	}

	final MapIcons repeatSprite() {
		return sprite(this.repeatSpriteId);
	}

	final MapIcons secondSprite() {
		return sprite(this.secondSpriteId);
	}

	final MapIcons lastSprite() {
		return sprite(this.lastSpriteId);
	}

	static MapIcons firstSprite(TextStyle style) {
		return sprite(style.firstSpriteId);
	}

	// The single sprite of a sprite group, cached; null for -1 or a sprite not loaded yet.
	private static MapIcons sprite(int id) {
		// Any negative id means no sprite.
		if (id < 0) {
			return null;
		}

		MapIcons sprite = (MapIcons) sprites.get(id);
		// A failed load is not cached, so the next call tries again.
		if (sprite == null && (sprite = SpriteLoader.loadSprite(MediaConfig.sprites, id)) != null) {
			sprites.put(sprite, id);
		}
		return sprite;
	}

	// The font of that group in the sprites and fonts archives, cached; null for none or a font
	// not loaded yet.
	static BitmapFont font(TextStyle style) {
		int id = style.fontId;
		if (id < 0) {
			return null;
		}

		BitmapFont font = (BitmapFont) fonts.get(id);
		byte[] data;
		// Nothing is cached until both the sprite decode and the font file are there, so later
		// calls retry.
		if (font == null && DecodeHelper.decode(MediaConfig.sprites, id, 0) && (data = FontsHolder.archive.getFile(id, 0)) != null) {
			// The glyph metrics and pixels come from the statics that the sprite decode filled.
			font = new BitmapFont(data, Packing.xOffsets, SampleBuffers.spriteYOffsets, SampleBuffers.spriteWidths, SpriteMetrics.heights, SpriteData.pixels);
			// Released only after the BitmapFont has read the decoder's statics.
			DecodeHelper.release();
			fonts.put(id, font);
		}
		return font;
	}

	// The definition that the style's varbit or varp currently selects, or null.
	static TextStyle transform(TextStyle style) {
		int value = -1;
		if (style.varbitId != -1) {
			// The varbit takes precedence when both are set. With neither, the value stays -1.
			value = VarbitReader.get(style.varbitId);
		} else if (style.varpId != -1) {
			value = VarpState.values[style.varpId];
		}

		int[] ids = style.variants;
		// Only for a definition with opcode 13, since variants is used unchecked. Out-of-range
		// values pick the last entry. With [10, 11, -1]: 0 gives 10, 1 gives 11, 5 gives -1 and so
		// null.
		int id = value >= 0 && value < ids.length - 1 ? ids[value] : ids[ids.length - 1];
		return id == -1 ? null : TextLookup.get(id);
	}

	// Reads the definition: opcode bytes, each followed by its values, up to opcode 0. Shorts
	// are unsigned with 65535 for -1 unless said signed.
	// 1: font id; 2: text colour (3 bytes); 3 to 6: first, second, repeated and last sprite ids;
	// 7: duration; 8: fade start; 9: text y offset (signed); 10: x shift (signed); 11: y shift
	// (signed); 12: the pattern (CString, %1 for the value); 13: varbit, varp, count byte, count + 1
	// variant ids (the last is the default).
	final void decode(Buffer buffer) {
		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			// Unknown opcodes read no bytes; the next byte is taken as an opcode.
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.fontId = readId(buffer);
			} else if (opcode == 2) {
				// Three bytes; the default 16777215 is 0xFFFFFF.
				this.textColor = buffer.readMedium();
			} else if (opcode == 3) {
				this.firstSpriteId = readId(buffer);
			} else if (opcode == 4) {
				this.secondSpriteId = readId(buffer);
			} else if (opcode == 5) {
				this.repeatSpriteId = readId(buffer);
			} else if (opcode == 6) {
				this.lastSpriteId = readId(buffer);
			} else if (opcode == 7) {
				// Read plainly, so 65535 stays 65535 here.
				this.duration = buffer.readUnsignedShort();
			} else if (opcode == 8) {
				this.fadeStart = readId(buffer);
			} else if (opcode == 9) {
				this.textYOffset = buffer.readShort();
			} else if (opcode == 10) {
				this.xShift = buffer.readShort();
			} else if (opcode == 11) {
				this.yShift = buffer.readShort();
			} else if (opcode == 12) {
				this.pattern = buffer.readCString();
			} else if (opcode == 13) {
				this.varbitId = readId(buffer);
				this.varpId = readId(buffer);
				// The count byte plus one gives 1 to 256 entries.
				this.variants = new int[Buffer.readUnsignedByte(buffer) + 1];
				for (int i = 0; i < this.variants.length; ++i) {
					this.variants[i] = readId(buffer);
				}
			}
		}
	}

	private static int readId(Buffer buffer) {
		int value = buffer.readUnsignedShort();
		// 65535 is the wire form of -1; any other value is kept as read.
		return value == 65535 ? -1 : value;
	}
}
