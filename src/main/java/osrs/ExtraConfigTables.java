package osrs;

// Holds the config table over group 47.
public final class ExtraConfigTables {
	/**
	 * Null until assigned.
	 */
	static ConfigTable group47Table;
}
