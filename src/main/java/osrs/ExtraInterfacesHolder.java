package osrs;

// Holds the extra interfaces archive.
public final class ExtraInterfacesHolder {
	/**
	 * Null until assigned.
	 */
	static IndexStore archive;
}
