package osrs;

final class Region {
	// Loads the map regions around the given chunk after a region rebuild packet.
	static void load(int chunkX, int chunkY, boolean normal) {
		throw new UnsupportedOperationException("game protocol: region rebuild");
	}
}
