package osrs;

/**
 * The archive registered through RequestWorker.setHandler.
 */
public final class StoreRegistry {
	public static IndexChecker store;
}
