package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// An npc definition (config group 9, one file per id; WidgetDefs.lookup decodes it).
public class WidgetDef extends CacheableNode {
	int id;
	// Variant ids picked by the varbit, or else the varp, value; the last one is the default.
	int[] variants;
	/**
	 * Both default to -1 for none; resolve checks the varbit first, so a varbit wins when both are
	 * set.
	 */
	int varbitId = -1;
	int varpId = -1;
	int[] models;
	// Colours and textures of the models, and what each becomes.
	short[] recolorFrom;
	short[] recolorTargets;
	short[] retextureFrom;
	short[] retextureTargets;
	// Size in tiles, and the turn speed in 2048ths of a turn per cycle.
	int size = 1;
	int turnSpeed = 32;
	// Name, combat level (0 for none) and right-click options 1 to 5 (null for none).
	String name = "null";
	int combatLevel;
	String[] actions = new String[5];
	// Head icons over the npc: sprite group and index per slot.
	int[] headIconGroups;
	short[] headIconIndices;
	// Sequences default to -1; the encoded ones hold -1 in their stored form.
	int idleSequence = -1;
	@ObfuscatedGetter(intValue = -986828733)
	int turnLeftSequence = 986828733;
	int turnRightSequence = -1;
	@ObfuscatedGetter(intValue = -855188045)
	int walkSequence = 855188045;
	int walkBackSequence = -1;
	int walkLeftSequence = -1;
	int walkRightSequence = -1;
	@ObfuscatedGetter(intValue = -1552693085)
	int runSequence = 1552693085;
	int runBackSequence = -1;
	int runLeftSequence = -1;
	int runRightSequence = -1;
	@ObfuscatedGetter(intValue = 275295769)
	int crawlSequence = -275295769;
	@ObfuscatedGetter(intValue = 360297975)
	int crawlBackSequence = -360297975;
	int crawlLeftSequence = -1;
	int crawlRightSequence = -1;

	WidgetDef() {
	}

	// The variant selected by the definition's varbit or varp; null when it selects none (-1).
	final WidgetDef resolve() {
		int value = -1;
		if (this.varbitId != -1) {
			value = VarbitReader.get(this.varbitId);
		} else if (this.varpId != -1) {
			value = VarpState.values[this.varpId];
		}

		// This needs variants from opcode 12. The last entry is never picked by index: with four
		// entries, values 0 to 2 pick their own, and 3, -1 or 9 pick the default at index 3.
		int id = value >= 0 && value < this.variants.length - 1 ? this.variants[value] : this.variants[this.variants.length - 1];
		// A selected -1 means no variant, giving null; otherwise the definition comes from the
		// shared cache.
		return id == -1 ? null : WidgetDefs.lookup(id);
	}

	// Reads the definition: opcode bytes, each followed by its values, up to opcode 0. Shorts are
	// unsigned, 65535 standing for -1 where a sequence or variant is read.
	// 1: model count byte, the model ids; 2: size byte; 3: idle sequence; 4: turn left and turn
	// right sequences; 5: walk, walk back, walk left, walk right sequences; 6: the four run
	// sequences; 7: the four crawl sequences; 8: turn speed; 9: recolour count byte, then each
	// colour and what it becomes; 10: the same for textures; 11: head icon count byte, then a
	// sprite group int and a sprite index short each; 12: varbit, varp, count byte, count + 1
	// variant ids (the last is the default); 13: name string; 14: combat level short; 15 to 19:
	// option 1 to 5 string.
	final void decode(Buffer buffer) {
		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			int count;
			if (opcode == 1) {
				// A count of 0 leaves an empty, non-null model array.
				this.models = new int[Buffer.readUnsignedByte(buffer)];
				for (int i = 0; i < this.models.length; ++i) {
					this.models[i] = buffer.readUnsignedShort();
				}
			} else if (opcode == 2) {
				this.size = Buffer.readUnsignedByte(buffer);
			} else if (opcode == 3) {
				this.idleSequence = readId(buffer);
			} else if (opcode == 4) {
				// The multiplier puts the id into the field's stored form. A 65535 read gives -1 *
				// -986828733 = 986828733, the same value as the default.
				this.turnLeftSequence = readId(buffer) * -986828733;
				this.turnRightSequence = readId(buffer);
			} else if (opcode == 5) {
				this.walkSequence = readId(buffer) * -855188045;
				this.walkBackSequence = readId(buffer);
				this.walkLeftSequence = readId(buffer);
				this.walkRightSequence = readId(buffer);
			} else if (opcode == 6) {
				// Each multiplier in these opcodes pairs with its field's default, so 65535
				// becomes the value the field starts with.
				this.runSequence = readId(buffer) * -1552693085;
				this.runBackSequence = readId(buffer);
				this.runLeftSequence = readId(buffer);
				this.runRightSequence = readId(buffer);
			} else if (opcode == 7) {
				this.crawlSequence = readId(buffer) * 275295769;
				this.crawlBackSequence = readId(buffer) * 360297975;
				this.crawlLeftSequence = readId(buffer);
				this.crawlRightSequence = readId(buffer);
			} else if (opcode == 8) {
				this.turnSpeed = buffer.readUnsignedShort();
			} else if (opcode == 9) {
				count = Buffer.readUnsignedByte(buffer);
				this.recolorFrom = new short[count];
				this.recolorTargets = new short[count];
				for (int i = 0; i < count; ++i) {
					// Colour values above 32767 wrap to negative shorts; the cast keeps all 16
					// bits.
					this.recolorFrom[i] = (short) buffer.readUnsignedShort();
					this.recolorTargets[i] = (short) buffer.readUnsignedShort();
				}
			} else if (opcode == 10) {
				count = Buffer.readUnsignedByte(buffer);
				this.retextureFrom = new short[count];
				this.retextureTargets = new short[count];
				for (int i = 0; i < count; ++i) {
					this.retextureFrom[i] = (short) buffer.readUnsignedShort();
					this.retextureTargets[i] = (short) buffer.readUnsignedShort();
				}
			} else if (opcode == 11) {
				count = Buffer.readUnsignedByte(buffer);
				this.headIconGroups = new int[count];
				this.headIconIndices = new short[count];
				for (int i = 0; i < count; ++i) {
					this.headIconGroups[i] = buffer.readInt();
					this.headIconIndices[i] = (short) buffer.readUnsignedShort();
				}
			} else if (opcode == 12) {
				this.varbitId = readId(buffer);
				this.varpId = readId(buffer);
				// The count byte is one less than the number of ids: a count of 3 reads four ids,
				// and the fourth is the default.
				this.variants = new int[Buffer.readUnsignedByte(buffer) + 1];
				for (int i = 0; i < this.variants.length; ++i) {
					this.variants[i] = readId(buffer);
				}
			} else if (opcode == 13) {
				this.name = buffer.readCString();
			} else if (opcode == 14) {
				this.combatLevel = buffer.readUnsignedShort();
			} else if (opcode >= 15 && opcode <= 19) {
				// Opcode 15 fills actions[0], and 19 fills actions[4].
				this.actions[opcode - 15] = buffer.readCString();
			}
		}
	}

	// An unsigned short, 65535 read as -1.
	private static int readId(Buffer buffer) {
		int value = buffer.readUnsignedShort();
		return value == 65535 ? -1 : value;
	}
}
