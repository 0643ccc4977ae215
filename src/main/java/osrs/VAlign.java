package osrs;

/**
 * Vertical anchoring of a map icon: 1 centre, 2 top edge, other values bottom edge.
 */
public final class VAlign {
	final int value;

	VAlign(int value) {
		// The value is kept as given; anything other than 1 or 2 anchors to the bottom.
		this.value = value;
	}
}
