package osrs;

// A loc placed in the scene, drawn with its model posed by the animation a zone packet started.
public final class SceneLoc extends TileRenderable {
	int objectId;
	int animationId = -1;
	// Its type (0-22) and rotation (0-3).
	int type;
	int rotation;
	FrameState model;
	// The animation being played, its frame and the cycle at which the frame began.
	private int playing = -1;
	private int frame;
	private int frameCycle;

	// The model in the frame that the animation has reached; one that ends leaves it unposed.
	@Override
	FrameState toModel() {
		if (this.animationId == -1 || this.model == null) {
			return this.model;
		}

		AnimSequence sequence = ClickFlags.getSequence(this.animationId);
		// A new animation id starts again at frame 0 from the current cycle.
		if (this.playing != this.animationId) {
			this.playing = this.animationId;
			this.frame = 0;
			this.frameCycle = client.gameCycle;
		}

		// Each frame counts as at least one cycle, so a zero length cannot stall the loop. Adding
		// to frameCycle keeps any leftover time.
		while (this.frame >= 0 && this.frame < Npc.frameCount(sequence) && client.gameCycle >= this.frameCycle + Math.max(1, Npc.frameLength(sequence, this.frame))) {
			this.frameCycle += Math.max(1, Npc.frameLength(sequence, this.frame));
			this.frame = Npc.nextFrame(sequence, this.frame);
		}

		// An out-of-range frame ends the animation and shows the unposed model.
		if (this.frame < 0 || this.frame >= Npc.frameCount(sequence)) {
			this.animationId = -1;
			this.playing = -1;
			return this.model;
		}

		return sequence.applyFrame(this.model, this.frame);
	}
}
