package osrs;

public final class ClickFlags {
	// Id of the spell widget selected as the pending target action.
	static int targetWidgetId;

	// The animation sequence with the given id, decoded from config group 12 on first use.
	static AnimSequence getSequence(int id) {
		AnimSequence sequence = (AnimSequence) AnimSequence.sequenceCache.get((long) id);
		if (sequence != null) {
			return sequence;
		}
		byte[] data = ConfigHolder.archive.getFile(12, id);
		sequence = new AnimSequence();
		if (data != null) {
			AnimSequence.decodeSequence(sequence, new Buffer(data));
		}
		// A missing file still caches an empty sequence, so the archive is not read again for that
		// id.
		AnimSequence.sequenceCache.put(sequence, (long) id);
		return sequence;
	}

	// Projects an actor's position at the given height above the ground to client.projectedScreenX and
	// projectedScreenY in the viewport; both are -1 when it is behind the camera.
	static void project(NpcDefinition view, Npc actor, int height) {
		TileHighlighter.projectToScreen(view, actor.x, actor.y, actor.x, actor.y, height);
	}
}
