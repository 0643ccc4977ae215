package osrs;

import net.runelite.mapping.ObfuscatedGetter;

/**
 * An item's definition: its inventory model and how the icon views it, recolours, stack variants
 * and the note, bought and placeholder templates.
 */
public final class ItemDefinition extends CacheableNode {
	static final LruCache spriteCache = new LruCache(200);
	// The inventory model id.
	@ObfuscatedGetter(
		intValue = -1083363491
	)
	int inventoryModel;
	String name = "null";
	// Right-click options on the ground, 1 to 5 (null for none).
	String[] groundActions = {null, null, "Take", null, null};
	int zoom = 2000;
	int rotationX = 0;
	int rotationY = 0;
	int rotationZ = 0;
	int offsetX = 0;
	int offsetY = 0;
	@ObfuscatedGetter(
		intValue = 95096631
	)
	int stackable = 0;
	int price = 1;
	boolean members = false;
	short[] recolorFrom;
	short[] recolors;
	short[] retextureFrom;
	short[] retextures;
	// The models worn on a player (-1 for none): two male, then two female.
	int[] wornModels = {-1, -1, -1, -1};
	int[] countObjects;
	int[] countThresholds;
	int note = -1;
	int noteTemplate = -1;
	int bought = -1;
	int boughtTemplate = -1;
	int placeholder = -1;
	int placeholderTemplate = -1;

	ItemDefinition() {
	}

	/**
	 * True once opcode 40 or a template has set recolours.
	 */
	static boolean hasRecolors(ItemDefinition definition) {
		return definition.recolors != null;
	}

	final void decode(Buffer buffer) {
		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode);
		}
	}

	private void decodeOpcode(Buffer buffer, int opcode) {
		if (opcode == 1) {
			this.inventoryModel = buffer.readUnsignedShort() * 1223269621;
		} else if (opcode == 2) {
			this.name = buffer.readCString();
		} else if (opcode == 3 || opcode == 9) {
			// Values that are not kept are still read, so the next opcode is found where it
			// starts.
			buffer.readCString();
		} else if (opcode == 4) {
			this.zoom = buffer.readUnsignedShort();
		} else if (opcode == 5) {
			this.rotationX = buffer.readUnsignedShort();
		} else if (opcode == 6) {
			this.rotationY = buffer.readUnsignedShort();
		} else if (opcode == 7) {
			this.offsetX = buffer.readShort();
		} else if (opcode == 8) {
			this.offsetY = buffer.readShort();
		} else if (opcode == 11) {
			this.stackable = 134600327;
		} else if (opcode == 12) {
			this.price = buffer.readInt();
		} else if (opcode == 13 || opcode == 14 || opcode == 27 || opcode == 115) {
			Buffer.readUnsignedByte(buffer);
		} else if (opcode == 16) {
			this.members = true;
		} else if (opcode >= 23 && opcode <= 26) {
			// worn models: 23 and 24 male, 25 and 26 female; the first of each has a byte more
			// (a height offset, not kept)
			this.wornModels[opcode - 23] = buffer.readUnsignedShort();
			if (opcode == 23 || opcode == 25) {
				Buffer.readUnsignedByte(buffer);
			}
		} else if (opcode == 78 || opcode == 79 || opcode >= 90 && opcode <= 94 || opcode >= 110 && opcode <= 112 || opcode == 139 || opcode == 140) {
			buffer.readUnsignedShort();
		} else if (opcode >= 30 && opcode < 35) {
			// Opcodes 30 to 34 set ground options 1 to 5; opcode 32 replaces "Take".
			this.groundActions[opcode - 30] = buffer.readCString();
		} else if (opcode >= 35 && opcode < 40) {
			buffer.readCString();
		} else if (opcode == 40) {
			// Pairs of from and to colours, matched by index; a count byte allows up to 255 pairs.
			int count = Buffer.readUnsignedByte(buffer);
			this.recolorFrom = new short[count];
			this.recolors = new short[count];

			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short)buffer.readUnsignedShort();
				this.recolors[i] = (short)buffer.readUnsignedShort();
			}
		} else if (opcode == 41) {
			int count = Buffer.readUnsignedByte(buffer);
			this.retextureFrom = new short[count];
			this.retextures = new short[count];

			for (int i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short)buffer.readUnsignedShort();
				this.retextures[i] = (short)buffer.readUnsignedShort();
			}
		} else if (opcode == 42 || opcode == 113 || opcode == 114) {
			buffer.readByte();
		} else if (opcode == 75) {
			buffer.readShort();
		} else if (opcode == 95) {
			this.rotationZ = buffer.readUnsignedShort();
		} else if (opcode == 97) {
			this.note = buffer.readUnsignedShort();
		} else if (opcode == 98) {
			this.noteTemplate = buffer.readUnsignedShort();
		} else if (opcode >= 100 && opcode < 110) {
			// Both arrays are made on the first count opcode, with 10 slots for opcodes 100 to
			// 109; unset slots keep threshold 0.
			if (this.countObjects == null) {
				this.countObjects = new int[10];
				this.countThresholds = new int[10];
			}

			this.countObjects[opcode - 100] = buffer.readUnsignedShort();
			this.countThresholds[opcode - 100] = buffer.readUnsignedShort();
		} else if (opcode == 148) {
			this.placeholder = buffer.readUnsignedShort();
		} else if (opcode == 149) {
			this.placeholderTemplate = buffer.readUnsignedShort();
		} else if (opcode == 249) {
			// Script parameters: a string or an int under a 24-bit key; not kept here.
			int count = Buffer.readUnsignedByte(buffer);

			for (int i = 0; i < count; ++i) {
				boolean isString = Buffer.readUnsignedByte(buffer) == 1;
				buffer.readMedium();
				if (isString) {
					buffer.readCString();
				} else {
					buffer.readInt();
				}
			}
		}
	}

	// Takes the model and icon view from the template and the name, price and membership from the
	// source item (a noted, bought or placeholder variant).
	final void copyFrom(ItemDefinition template, ItemDefinition source, boolean stackable) {
		// The colour and texture arrays are shared with the template, not copied.
		this.inventoryModel = template.inventoryModel;
		this.zoom = template.zoom;
		this.rotationX = template.rotationX;
		this.rotationY = template.rotationY;
		this.rotationZ = template.rotationZ;
		this.offsetX = template.offsetX;
		this.offsetY = template.offsetY;
		this.recolorFrom = template.recolorFrom;
		this.recolors = template.recolors;
		this.retextureFrom = template.retextureFrom;
		this.retextures = template.retextures;
		this.name = source.name;
		this.price = source.price;
		this.members = source.members;
		// Without stackable, the item keeps the stackable value it decoded.
		if (stackable) {
			this.stackable = 134600327;
		}
	}

	// The item's model, lit: the count variant for a quantity that reaches one of its thresholds,
	// else its own, recoloured and retextured; null when the model is not in the archive.
	final FrameState getModel(int quantity) {
		// A quantity of 0 or 1 always uses the item's own model.
		if (this.countObjects != null && quantity > 1) {
			int variant = -1;
			// Slots are checked in order and the last one reached wins: thresholds 2 and 5 with
			// quantity 7 give the second object.
			for (int i = 0; i < 10; ++i) {
				if (this.countThresholds[i] != 0 && quantity >= this.countThresholds[i]) {
					variant = this.countObjects[i];
				}
			}

			if (variant != -1) {
				// Asked for quantity 1, so the variant never picks a count variant of its own.
				return ItemDefinitions.get(variant).getModel(1);
			}
		}

		return this.getModel(this.inventoryModel * -1083363491, this.recolors, this.retextures);
	}

	// The model with that id, lit, its definition colours and textures replaced by the given ones
	// (the definition's own, or a ground item's customisation); null when it is not in the archive.
	final FrameState getModel(int id, short[] recolors, short[] retextures) {
		Model model = Model.load(RequestWorker.itemModelArchive, id, 0);
		if (model == null) {
			return null;
		}

		if (this.recolorFrom != null) {
			// recolors must be at least as long as recolorFrom; each from colour is paired by
			// index.
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				model.recolor(this.recolorFrom[i], recolors[i]);
			}
		}

		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; ++i) {
				Model.setTexture(model, this.retextureFrom[i], retextures[i]);
			}
		}

		return model.light(64, 768);
	}
}
