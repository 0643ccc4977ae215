package osrs;

// A projectile flying through the scene from a start point towards a target.
final class SceneProjectile extends Node {
	int spotAnimId;
	int plane;
	int sourceX;
	int sourceY;
	int sourceZ;
	int startCycle;
	int endCycle;
	int slope;
	int startHeight;
	int targetIndex;
	int sourceIndex;
	int endHeight;

	SceneProjectile(int spotAnimId, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int startHeight, int targetIndex, int sourceIndex, int endHeight) {
		this.spotAnimId = spotAnimId;
		this.plane = plane;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startHeight = startHeight;
		this.targetIndex = targetIndex;
		this.sourceIndex = sourceIndex;
		this.endHeight = endHeight;
	}

	// Aims the projectile at a point, to arrive at the end cycle.
	final void moveTo(int x, int y, int z, int cycle) {
		throw new UnsupportedOperationException("3D scene: projectile motion");
	}
}
