package osrs;

/**
 * The kind of a world map section, looked up by the type byte stored before each section.
 */
public final class WorldMapSectionType implements ValueHolder {
	/**
	 * The ids 0 to 3 are the stored type bytes. getValue returns the id that a lookup matches on.
	 */
	static final WorldMapSectionType TYPE_0 = new WorldMapSectionType(0);
	static final WorldMapSectionType TYPE_1 = new WorldMapSectionType(1);
	static final WorldMapSectionType TYPE_2 = new WorldMapSectionType(2);
	static final WorldMapSectionType TYPE_3 = new WorldMapSectionType(3);
	static int stateCounter;
	final int id;

	private WorldMapSectionType(int id) {
		this.id = id;
	}

	@Override
	public int getValue() {
		return this.id;
	}
}
