package osrs;

/**
 * One keyed row of (row, col) pairs, kept in PairRow.cache.
 */
public final class PairRow extends Node {
	public static NodeHashTable cache = new NodeHashTable(32);
	/**
	 * A new row starts with one pair, row -1 with col 0.
	 */
	public int[] rows = new int[]{-1};
	public int[] cols = new int[]{0};
}
