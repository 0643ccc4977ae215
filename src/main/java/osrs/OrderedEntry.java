package osrs;

// An entry sorted by its order value.
public class OrderedEntry {
	/**
	 * Entries are ordered by this value alone; they hold no other state.
	 */
	int order;
}
