package osrs;

// The world map archive group that lists the map's areas.
public final class MapSelection {
	/**
	 * The one shared instance; its name is the group that gets looked up.
	 */
	static final MapSelection current = new MapSelection("details");
	final String name;

	MapSelection(String name) {
		this.name = name;
	}
}
