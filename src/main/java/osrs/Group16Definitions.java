package osrs;

// The config archive and file count of config group 16.
public final class Group16Definitions {
	static IndexStore configArchive;
	static int count;
}
