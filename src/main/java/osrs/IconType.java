package osrs;

// A kind of player account: the mod icon in front of its names (-1 for none), whether it is a
// privileged (staff) account and whether its chat can be ignored.
public final class IconType implements ValueHolder {
	// The id that player updates send for the type.
	final int id;
	final int iconId;
	final boolean privileged;
	final boolean ignorable;

	IconType(int id, int iconId, boolean privileged, boolean ignorable) {
		this.id = id;
		this.iconId = iconId;
		this.privileged = privileged;
		this.ignorable = ignorable;
	}

	@Override
	public int getValue() {
		// Returns the id sent in player updates, not iconId.
		return this.id;
	}
}
