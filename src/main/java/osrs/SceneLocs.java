package osrs;

// Loc changes sent by the server.
public final class SceneLocs {
	// Adds, replaces or (id -1) removes the loc of a layer, now or after startDelay cycles.
	static void spawnLoc(NpcDefinition view, int plane, int x, int y, int layer, int id, int type, int rotation, int flags, String[] options, int startDelay, int endDelay) {
		throw new UnsupportedOperationException("game protocol: zone updates");
	}
}
