package osrs;

import java.util.ArrayList;
import java.util.Iterator;

// Loc changes sent by the server, and the placing of locs in a view. A loc's scene tag holds its x
// (bits 0-6) and y (bits 7-13) in the view, the kind 2 (bits 14-15), 1 in bit 16 when the object is not
// interactive, and the object id from bit 17.
public final class SceneLocs {
	// Loc changes waiting for their start cycle or, with an end cycle, for the loc they replaced
	// to come back.
	static final ArrayList<Change> changes = new ArrayList<>();

	// Adds, replaces or (id -1) removes the loc of a layer, now or after startDelay cycles; with
	// an endDelay other than -1 the loc it replaced comes back after endDelay cycles. The flags and
	// options (the loc's menu ops) are not kept by the scene.
	static void spawnLoc(NpcDefinition view, int plane, int x, int y, int layer, int id, int type, int rotation, int flags, String[] options, int startDelay, int endDelay) {
		Change change = new Change();
		change.view = view;
		change.plane = plane;
		change.x = x;
		change.y = y;
		change.layer = layer;
		change.id = id;
		change.type = type;
		change.rotation = rotation;
		// Both cycles are absolute, counted from the current gameCycle.
		change.startCycle = client.gameCycle + startDelay;
		change.endCycle = endDelay == -1 ? -1 : client.gameCycle + endDelay;
		changes.add(change);
		// Run at once so a change with no start delay shows in this call.
		process();
	}

	// Called each cycle: makes the changes whose start cycle has come, and puts back the replaced
	// locs whose end cycle has come.
	static void process() {
		for (Iterator<Change> iterator = changes.iterator(); iterator.hasNext();) {
			Change change = iterator.next();
			// previous is null until the change is made, which happens once gameCycle reaches
			// startCycle.
			if (change.previous == null && client.gameCycle >= change.startCycle) {
				SceneLoc previous = change.view.locs[change.plane][change.x][change.y][change.layer];
				// An empty layer gets a placeholder with objectId -1, so the end restores it by
				// removing the loc.
				change.previous = previous == null ? new SceneLoc() : previous;
				if (previous == null) {
					change.previous.objectId = -1;
				}

				set(change.view, change.plane, change.x, change.y, change.layer, change.id, change.type, change.rotation);
			}

			// Without an end cycle, a made change is done. With one, it waits for that cycle; if
			// that cycle has already come, the loc is placed and put back in the same pass.
			if (change.previous != null && change.endCycle == -1) {
				iterator.remove();
			} else if (change.previous != null && client.gameCycle >= change.endCycle) {
				set(change.view, change.plane, change.x, change.y, change.layer, change.previous.objectId, change.previous.type, change.previous.rotation);
				iterator.remove();
			}
		}
	}

	// Replaces the loc of a layer with the given one, or (id -1) removes it.
	static void set(NpcDefinition view, int plane, int x, int y, int layer, int id, int type, int rotation) {
		// The old loc goes first so its collision is cleared before the new one is marked.
		remove(view, plane, x, y, layer);
		if (id != -1) {
			add(view, plane, x, y, id, type, rotation);
		}
	}

	// One loc change: where, the new loc, its cycles, and once made the loc it replaced (id -1
	// for none).
	static final class Change {
		NpcDefinition view;
		int plane;
		int x;
		int y;
		int layer;
		int id;
		int type;
		int rotation;
		int startCycle;
		int endCycle;
		SceneLoc previous;
	}

	// Places a loc: its model in the scene, its record in the view and its collision.
	static void add(NpcDefinition view, int plane, int x, int y, int id, int type, int rotation) {
		ObjectDef def = ObjectDefs.get(id);
		int layer = client.locTypeLayers[type];
		// An odd rotation swaps the footprint's sides.
		int sizeX = (rotation & 1) == 0 ? def.sizeX : def.sizeY;
		int sizeY = (rotation & 1) == 0 ? def.sizeY : def.sizeX;
		// the ground height at the centre of the footprint
		int[][] heights = view.heights[plane];
		// These are the corners around the footprint's centre. Size 1 gives x and x + 1, the
		// tile's own corners; size 2 gives x + 1 twice, the corner in the middle. Each is kept at
		// most view.sizeX.
		int x0 = Math.min(x + (sizeX >> 1), view.sizeX);
		int x1 = Math.min(x + (sizeX + 1 >> 1), view.sizeX);
		int y0 = Math.min(y + (sizeY >> 1), view.sizeY);
		int y1 = Math.min(y + (sizeY + 1 >> 1), view.sizeY);
		int z = heights[x0][y0] + heights[x1][y0] + heights[x0][y1] + heights[x1][y1] >> 2;
		FrameState model = def.getModel(type, rotation, heights, (x << 7) + (sizeX << 6), z, (y << 7) + (sizeY << 6));
		// Bit 16 is set for interactType 0. x and y are not masked, so both must be below 128 to
		// stay in their bits.
		long tag = (long)id << 17 | (def.interactType == 0 ? 65536L : 0L) | 2L << 14 | (y << 7 | x);
		SceneLoc loc = new SceneLoc();
		loc.model = model;
		// Config packs the type in bits 0-5 and the rotation in bits 6-7, as addLoc reads it back.
		view.scene.addLoc(plane, x, y, z, layer, loc, tag, type | rotation << 6);
		loc.objectId = id;
		loc.type = type;
		loc.rotation = rotation;
		view.locs[plane][x][y][layer] = loc;
		// Only locs with an interactType mark collision, and remove clears the same footprint.
		if (def.interactType != 0) {
			view.regionMaps[plane].setLoc(x, y, type, rotation, sizeX, sizeY, true);
		}

		// Ambient sounds are kept only for the top-level view.
		if (view == GameShell.topLevelWorldView) {
			AmbientSoundNode.add(plane, x, y, def, rotation);
		}
	}

	// Takes the loc of a layer out of the scene, the view and the collision.
	static void remove(NpcDefinition view, int plane, int x, int y, int layer) {
		SceneLoc loc = view.locs[plane][x][y][layer];
		if (loc != null) {
			ObjectDef def = ObjectDefs.get(loc.objectId);
			view.scene.removeLoc(plane, x, y, layer);
			view.locs[plane][x][y][layer] = null;
			if (view == GameShell.topLevelWorldView) {
				AmbientSoundNode.remove(plane, x, y, def);
			}

			if (def.interactType != 0) {
				boolean turned = (loc.rotation & 1) != 0;
				view.regionMaps[plane].setLoc(x, y, loc.type, loc.rotation, turned ? def.sizeY : def.sizeX, turned ? def.sizeX : def.sizeY, false);
			}
		}
	}
}
