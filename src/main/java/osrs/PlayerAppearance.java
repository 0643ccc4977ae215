package osrs;

// The local player's look: the kit or item in each equipment slot, the body colours and the gender.
final class PlayerAppearance {
	// Per colourable body part, the colours the player can pick from.
	static short[][] colorOptions;
	// Kit ids are stored plus 256; 0 is an empty slot.
	int[] equipment;
	int[] colors;
	int gender;

	PlayerAppearance() {
	}

	// Switches gender and puts on the first selectable kit of that gender for each body part.
	void setGender(int gender) {
		if (this.gender != gender) {
			int[] defaults = new int[12];

			for (int part = 0; part < 7; ++part) {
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

				for (int kitId = 0; kitId < IdentityKit.lastIndex; ++kitId) {
					IdentityKit kit = getKit(kitId);
					if (kit != null && !kit.flagged && kit.matchesSlot(part, gender)) {
						defaults[BodyPart.slotMap[part]] = kitId + 256;
						break;
					}
				}
			}

			this.equipment = defaults;
			this.gender = gender;
			this.update();
		}
	}

	// Called after a change to the look; rebuilds the player's model.
	void update() {
		throw new UnsupportedOperationException("model rendering: player appearance model");
	}

	// Loads and caches a kit definition; a missing file still caches an empty definition.
	private static IdentityKit getKit(int kitId) {
		IdentityKit kit;
		if ((kit = (IdentityKit)IdentityKit.cache.get(kitId)) != null) {
			return kit;
		} else if (IdentityKit.modelIndexStore == null) {
			return null;
		} else {
			byte[] data = IdentityKit.modelIndexStore.getFile(3, kitId);
			kit = new IdentityKit();
			if (data != null) {
				kit.decode(new Buffer(data));
			}

			IdentityKit.cache.put(kit, kitId);
			return kit;
		}
	}
}
