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
		if (name != null && !name.isEmpty() && !name.equals(this.name)) {
			this.name = name;
			this.ready = false;
		}
	}
}
