package osrs;

final class KeyCodec {
	// Tile x and y of the zone that zone packets address.
	static int zoneBaseX;
	static int zoneBaseY;

	// The object id held in bits 17 and up of a scene tag.
	static int idFromTag(long tag) {
		// The unsigned shift keeps the top bit from spreading into the id.
		return (int)(tag >>> 17);
	}
}
