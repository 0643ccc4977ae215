package osrs;

// A table over one group of the config archive, read through a source in a given mode.
public final class ConfigTable {
	final Object source;
	final int groupId;
	final TableModes mode;
	final IndexStore archive;

	/**
	 * Keeps the references given. The fields are final, so a table never changes.
	 */
	ConfigTable(Object source, int groupId, TableModes mode, IndexStore archive) {
		this.source = source;
		this.groupId = groupId;
		this.mode = mode;
		this.archive = archive;
	}
}
