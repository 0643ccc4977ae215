package osrs;

// Holds the config table over group 54.
public final class ConfigTables {
	/**
	 * Null until the table over group 54 is built and stored.
	 */
	static ConfigTable group54Table;
}
