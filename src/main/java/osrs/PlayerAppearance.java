package osrs;

// The local player's look: the kit or item in each equipment slot, the body colours and the gender.
final class PlayerAppearance {
	// Per colour part, the colours the player can pick from (16-bit HSL); the first is the colour
	// that the kits' models are made in, which update recolours to the chosen one.
	static short[][] colorOptions = {
		{572, 5692, 10812, 16956, 22076, 27196, -32196, -27076, -21956, -15812, -10692, -5572},
		{720, 5840, 10960, 17104, 22224, 27344, -32048, -26928, -21808, -15664, -10544, -5424},
		{710, 5830, 10950, 17094, 22214, 27334, -32058, -26938, -21818, -15674, -10554, -5434},
		{434, 10674, 21938, -32334, -22094, -10830},
		{6638, 6628, 6618, 6608, 6598, 6588, 6578, 6568}};
	// Kit ids are stored plus 256; 0 is an empty slot.
	int[] equipment;
	/**
	 * Per colour part, an index into that part's colorOptions row. An index past the row's end
	 * leaves the part unrecoloured.
	 */
	int[] colors;
	/**
	 * Also picks the worn-model pair of an item, at gender * 2 and gender * 2 + 1.
	 */
	int gender;
	// The lit model of the look, built by update.
	FrameState model;

	PlayerAppearance() {
	}

	// Switches gender and puts on the first selectable kit of that gender for each body part.
	void setGender(int gender) {
		// Setting the same gender keeps the current equipment and model.
		if (this.gender != gender) {
			// 12 slots. Slots without a body part, and parts with no matching kit, stay 0 (empty).
			int[] defaults = new int[12];

			for (int part = 0; part < 7; ++part) {
				// The slot map is built on first use and shared afterwards.
				if (BodyPart.slotMap == null) {
					BodyPart.slotMap = new int[7];
					BodyPart.slotMap[BodyPart.HAIR.index] = EquipmentSlot.HAIR.value;
					BodyPart.slotMap[BodyPart.JAW.index] = EquipmentSlot.JAW.value;
					BodyPart.slotMap[BodyPart.TORSO.index] = EquipmentSlot.TORSO.value;
					BodyPart.slotMap[BodyPart.ARMS.index] = EquipmentSlot.ARMS.value;
					BodyPart.slotMap[BodyPart.HANDS.index] = EquipmentSlot.HANDS.value;
					BodyPart.slotMap[BodyPart.LEGS.index] = EquipmentSlot.LEGS.value;
					BodyPart.slotMap[BodyPart.FEET.index] = EquipmentSlot.FEET.value;
				}

				// The lowest matching kit id wins.
				for (int kitId = 0; kitId < IdentityKit.kitCount; ++kitId) {
					IdentityKit kit = getKit(kitId);
					if (kit != null && !kit.nonSelectable && kit.matchesSlot(part, gender)) {
						// For example, kit 5 is stored as 261.
						defaults[BodyPart.slotMap[part]] = kitId + 256;
						break;
					}
				}
			}

			// Replaces every worn item, not just the body kits.
			this.equipment = defaults;
			this.gender = gender;
			this.update();
		}
	}

	/**
	 * Called after a change to the look; rebuilds the player's model: the kit (256 + id) or the
	 * worn models of the item (512 + id, those of the gender, with the item's recolours) of each
	 * slot merged, each colour part recoloured from the first of its colour options to the chosen
	 * one, and lit.
	 */
	void update() {
		// 24 is 12 slots times at most two models each.
		Model[] parts = new Model[24];
		int count = 0;
		for (int slot = 0; slot < this.equipment.length; ++slot) {
			int value = this.equipment[slot];
			if (value >= 512) {
				ItemDefinition item = ItemDefinitions.get(value - 512);
				// An item adds two entries, null where the model id is -1.
				for (int i = 0; i < 2; ++i) {
					int id = item.wornModels[this.gender * 2 + i];
					Model part = id == -1 ? null : Model.load(IdentityKit.modelsArchive, id, 0);
					for (int j = 0; part != null && item.recolorFrom != null && j < item.recolorFrom.length; ++j) {
						part.recolor(item.recolorFrom[j], item.recolors[j]);
					}

					parts[count++] = part;
				}
			} else if (value >= 256) {
				IdentityKit kit = getKit(value - 256);
				// A kit adds one entry, null for a missing kit. Values below 256 add nothing.
				parts[count++] = kit == null ? null : kit.getModel();
			}
		}

		Model model = new Model(parts, count);
		for (int part = 0; colorOptions != null && this.colors != null && part < this.colors.length; ++part) {
			if (this.colors[part] < colorOptions[part].length) {
				model.recolor(colorOptions[part][0], colorOptions[part][this.colors[part]]);
			}
		}

		this.model = model.light(64, 768);
	}

	// Loads and caches a kit definition; a missing file still caches an empty definition.
	private static IdentityKit getKit(int kitId) {
		IdentityKit kit;
		// Cache hit first. A null archive returns null without caching anything.
		if ((kit = (IdentityKit)IdentityKit.cache.get(kitId)) != null) {
			return kit;
		} else if (IdentityKit.kitArchive == null) {
			return null;
		} else {
			byte[] data = IdentityKit.kitArchive.getFile(3, kitId);
			kit = new IdentityKit();
			if (data != null) {
				kit.decode(new Buffer(data));
			}

			// Cached even when empty, so a missing file is not read again.
			IdentityKit.cache.put(kit, kitId);
			return kit;
		}
	}
}
