package osrs;

// Holds the interfaces archive.
public final class InterfacesHolder {
	/**
	 * Starts null; every user reads this one shared field.
	 */
	static IndexStore archive;
}
