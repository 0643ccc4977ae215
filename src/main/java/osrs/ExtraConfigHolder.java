package osrs;

// Holds the extra config archive and the update-server request queue that every archive is given.
public final class ExtraConfigHolder {
	/**
	 * Both fields are null until assigned. Read them only after loading sets them.
	 */
	static IndexStore archive;
	static OnDemandLoader onDemandLoader;
}
