package osrs;

// Loads the data files of the world map area being shown from the world map archive.
public final class MapDataCache {
	final IndexStore archive;
	// The area whose data is loaded, and whether all of it is.
	String name;
	boolean ready;

	MapDataCache(IndexStore archive) {
		this.archive = archive;
	}

	// Starts loading the data of another area.
	void reset(String name) {
		// A null, empty or unchanged name keeps what is already loading.
		if (name != null && !name.isEmpty() && !name.equals(this.name)) {
			this.name = name;
			this.ready = false;
		}
	}

	// Requests the area's files until all are held: the file named after the area in the groups
	// "details" and "compositemap", and in "compositetexture" where the area has one there.
	boolean load() {
		if (!this.ready && this.name != null) {
			// The non-short-circuit & requests all three files on every call, even when an earlier
			// one is still missing.
			this.ready = this.has(MapArchiveName.mainData.name, true) & this.has(MapArchiveName.detailData.name, true) & this.has(MapArchiveName.iconData.name, false);
		}

		return this.ready;
	}

	// Whether the area's file of that group is held (requesting it when not); a file that the archive
	// does not list counts as held when it is optional.
	private boolean has(String group, boolean required) {
		// A file the archive lists but has not loaded yet counts as not held, even when it is
		// optional.
		return this.archive.containsFile(group, this.name) ? this.archive.tryLoadFile(group, this.name) : !required;
	}
}
