package osrs;

// A spot animation played at a point of the scene.
public final class GraphicsObject extends Node {
	final int graphicId;
	final int plane;
	final int x;
	final int y;
	final int z;
	// Game cycle at which the graphic starts; from then, the cycle at which its frame began.
	int startCycle;
	int frame;
	// Draws the spot animation's model in its frame.
	final TileRenderable renderable = new TileRenderable() {
		@Override
		FrameState toModel() {
			// The model is looked up on every call from the current frame, so advancing frame
			// changes the next draw.
			return SpotAnimDefinition.get(GraphicsObject.this.graphicId).getModel(GraphicsObject.this.frame);
		}
	};

	GraphicsObject(int graphicId, int plane, int x, int y, int z, int delay, int cycle) {
		this.graphicId = graphicId;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.z = z;
		// The start is the delay past the given cycle, e.g. delay 10 at cycle 500 starts at 510.
		this.startCycle = delay + cycle;
	}
}
