package osrs;

// Loc changes sent by the server, and the placing of locs in a view. A loc's scene tag holds its x
// (bits 0-6) and y (bits 7-13) in the view, the kind 2 (bits 14-15), 1 in bit 16 when the object is
// interactive, and the object id from bit 17.
public final class SceneLocs {
	// Adds, replaces or (id -1) removes the loc of a layer, now or after startDelay cycles.
	static void spawnLoc(NpcDefinition view, int plane, int x, int y, int layer, int id, int type, int rotation, int flags, String[] options, int startDelay, int endDelay) {
		throw new UnsupportedOperationException("game protocol: zone updates");
	}

	// Places a loc: its model in the scene, its record in the view and its collision.
	static void add(NpcDefinition view, int plane, int x, int y, int id, int type, int rotation) {
		ObjectDef def = ObjectDefs.get(id);
		int layer = client.field594[type];
		int sizeX = (rotation & 1) == 0 ? def.sizeX : def.sizeY;
		int sizeY = (rotation & 1) == 0 ? def.sizeY : def.sizeX;
		// the ground height at the centre of the footprint
		int[][] heights = view.heights[plane];
		int x0 = Math.min(x + (sizeX >> 1), view.sizeX);
		int x1 = Math.min(x + (sizeX + 1 >> 1), view.sizeX);
		int y0 = Math.min(y + (sizeY >> 1), view.sizeY);
		int y1 = Math.min(y + (sizeY + 1 >> 1), view.sizeY);
		int z = heights[x0][y0] + heights[x1][y0] + heights[x0][y1] + heights[x1][y1] >> 2;
		FrameState model = def.getModel(type, rotation, heights, (x << 7) + (sizeX << 6), z, (y << 7) + (sizeY << 6));
		long tag = (long)id << 17 | (def.interactType != 0 ? 65536L : 0L) | 2L << 14 | (long)(y << 7 | x);
		view.scene.addLoc(plane, x, y, z, layer, model, tag, type | rotation << 6);
		SceneLoc loc = new SceneLoc();
		loc.objectId = id;
		loc.type = type;
		loc.rotation = rotation;
		view.locs[plane][x][y][layer] = loc;
		if (def.interactType != 0) {
			view.regionMaps[plane].setLoc(x, y, type, rotation, sizeX, sizeY, true);
		}
	}

	// Takes the loc of a layer out of the scene, the view and the collision.
	static void remove(NpcDefinition view, int plane, int x, int y, int layer) {
		SceneLoc loc = view.locs[plane][x][y][layer];
		if (loc != null) {
			ObjectDef def = ObjectDefs.get(loc.objectId);
			view.scene.removeLoc(plane, x, y, layer);
			view.locs[plane][x][y][layer] = null;
			if (def.interactType != 0) {
				boolean turned = (loc.rotation & 1) != 0;
				view.regionMaps[plane].setLoc(x, y, loc.type, loc.rotation, turned ? def.sizeY : def.sizeX, turned ? def.sizeX : def.sizeY, false);
			}
		}
	}
}
