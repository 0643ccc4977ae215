package osrs;

// Places the entities drawn after the npcs: the graphics objects that have started, each in the
// frame that its spot animation's sequence has reached. One is dropped after its last frame, or
// once started when its spot animation has no sequence.
public final class LateEntityPlacer {
	static void place(NpcDefinition view) {
		for (Node node = view.graphicsObjects.first(); node != null; node = NodeDeque.next(view.graphicsObjects)) {
			GraphicsObject graphic = (GraphicsObject)node;
			if (client.gameCycle < graphic.startCycle) {
				continue;
			}

			int sequenceId = SpotAnimDefinition.get(graphic.graphicId).sequence;
			AnimSequence sequence = sequenceId == -1 ? null : ClickFlags.getSequence(sequenceId);
			// Each frame lasts at least one cycle, so the loop ends: a start of 100 with 3-cycle
			// frames at cycle 107 moves on two frames, to start 106.
			while (sequence != null && graphic.frame >= 0 && graphic.frame < Npc.frameCount(sequence) && client.gameCycle >= graphic.startCycle + Math.max(1, Npc.frameLength(sequence, graphic.frame))) {
				graphic.startCycle += Math.max(1, Npc.frameLength(sequence, graphic.frame));
				graphic.frame = Npc.nextFrame(sequence, graphic.frame);
			}

			// A frame out of range means the sequence has ended.
			if (sequence == null || graphic.frame < 0 || graphic.frame >= Npc.frameCount(sequence)) {
				Node.unlink(node);
			} else {
				view.scene.addEntity(graphic.plane, graphic.x, graphic.y, graphic.z, 60, graphic.renderable, 0, 0L, false);
			}
		}
	}
}
