package osrs;

// Looks a node up by id.
public final class MapLookup {
	/**
	 * The int id is widened to a long key, so lookups must use the same widening.
	 */
	static Node lookup(NodeHashTable table, int id) {
		return table.get((long)id);
	}
}
