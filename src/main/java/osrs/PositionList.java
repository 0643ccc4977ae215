package osrs;

// Tile positions, up to the capacity of xs and ys.
public final class PositionList {
	/**
	 * Entries 0 to count - 1 are in use; xs[i] and ys[i] form one position.
	 */
	int count;
	int[] xs;
	int[] ys;
}
