package osrs;

// Adds ground items sent by the server.
public final class ObjSpawner {
	static void spawn(int plane, int x, int y, int itemId, int quantity, int ownership, int despawnTicks, int privateTicks, int visibility, boolean hidden) {
		throw new UnsupportedOperationException("game protocol: ground items");
	}
}
