package osrs;

/**
 * Horizontal anchoring of a map icon: 0 centre, 2 left edge, other values right edge.
 */
public final class HAlign {
	final int value;

	HAlign(int value) {
		this.value = value;
	}
}
