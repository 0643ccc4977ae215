package osrs;

// Adds ground items sent by the server.
public final class ObjSpawner {
	// A hidden item is not shown; ownership, despawn and visibility are not kept by the client.
	static void spawn(int plane, int x, int y, int itemId, int quantity, int ownership, int despawnTicks, int privateTicks, int visibility, boolean hidden) {
		// Only the position, id and quantity reach the tile; the other arguments are dropped.
		if (!hidden) {
			NpcDefinition.spawnItem(plane, x, y, itemId, quantity);
		}
	}
}
