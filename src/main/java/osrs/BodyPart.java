package osrs;

// A body part of the player's look, in kit body-part order.
final class BodyPart {
	static final BodyPart HAIR = new BodyPart(0);
	static final BodyPart JAW = new BodyPart(1);
	static final BodyPart TORSO = new BodyPart(2);
	static final BodyPart ARMS = new BodyPart(3);
	static final BodyPart HANDS = new BodyPart(4);
	static final BodyPart LEGS = new BodyPart(5);
	static final BodyPart FEET = new BodyPart(6);
	// Body-part index to equipment slot, built on first use.
	static int[] slotMap;
	final int index;

	private BodyPart(int index) {
		this.index = index;
	}
}
