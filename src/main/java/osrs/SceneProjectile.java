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
	// Where the projectile is (fine units, z the height, smaller is higher), its motion per cycle
	// and the change of its vertical motion per cycle; moving once it is aimed.
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speedZ;
	double accelerationZ;
	boolean moving;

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
	// Aims the projectile at a point, to arrive at the end cycle. It leaves upwards at the slope
	// (an angle in 2048ths of a turn) and falls at the rate that brings it to z on time; once moving
	// it is aimed again from where it is.
	final void moveTo(int x, int y, int z, int cycle) {
		if (!this.moving) {
			this.x = this.sourceX;
			this.y = this.sourceY;
			this.z = this.sourceZ;
		}

		double cycles = this.endCycle - cycle + 1;
		this.speedX = (x - this.x) / cycles;
		this.speedY = (y - this.y) / cycles;
		if (!this.moving) {
			this.speedZ = -Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY) * Math.tan(this.slope * Math.PI / 1024.0D);
		}

		this.accelerationZ = 2.0D * (z - this.z - this.speedZ * cycles) / (cycles * cycles);
		this.moving = true;
	}
}
