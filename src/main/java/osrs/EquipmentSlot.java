package osrs;

// An equipment slot that a body part's kit is worn in.
final class EquipmentSlot {
	static final EquipmentSlot TORSO = new EquipmentSlot(4);
	static final EquipmentSlot ARMS = new EquipmentSlot(6);
	static final EquipmentSlot LEGS = new EquipmentSlot(7);
	static final EquipmentSlot HAIR = new EquipmentSlot(8);
	static final EquipmentSlot HANDS = new EquipmentSlot(9);
	static final EquipmentSlot FEET = new EquipmentSlot(10);
	static final EquipmentSlot JAW = new EquipmentSlot(11);
	/**
	 * Slot index as used here: 4, then 6 to 11. No constant takes 5.
	 */
	final int value;

	private EquipmentSlot(int value) {
		this.value = value;
	}
}
