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
	// How far from its source (in fine units, towards its target) the projectile sets out.
	int distanceOffset;
	int sourceIndex;
	// The actor it flies at: NPC targetIndex - 1 when positive, player -targetIndex - 1 when
	// negative; 0 flies at the end tile.
	int targetIndex;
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
	// The last cycle stepped, the direction of flight (2048ths of a turn), the frame of its spot
	// animation's sequence and the cycles that frame has shown.
	int cycle;
	int yaw;
	int frame;
	int frameCycles;
	// Draws the spot animation's model in its frame.
	final TileRenderable renderable = new TileRenderable() {
		@Override
		FrameState toModel() {
			return SpotAnimDefinition.get(SceneProjectile.this.spotAnimId).getModel(SceneProjectile.this.frame);
		}
	};

	SceneProjectile(int spotAnimId, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int distanceOffset, int sourceIndex, int targetIndex, int endHeight) {
		this.spotAnimId = spotAnimId;
		this.plane = plane;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.distanceOffset = distanceOffset;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
		// One before the start, so the first step at startCycle moves one cycle.
		this.cycle = startCycle - 1;
	}

	// Aims the projectile at a point, to arrive at the end cycle; cycle is the next one it steps. It
	// sets out distanceOffset from its source towards the point, upwards at the slope (an angle in
	// 2048ths of a turn), and falls at the rate that brings it to z on time; once moving it is aimed
	// again from where it is.
	final void moveTo(int x, int y, int z, int cycle) {
		if (!this.moving) {
			double distance = Math.sqrt((double)(x - this.sourceX) * (x - this.sourceX) + (double)(y - this.sourceY) * (y - this.sourceY));
			// The fraction of the way it sets out. For example, offset 64 over distance 256 starts
			// it a quarter of the way; at zero distance it starts at its source.
			double along = distance == 0.0D ? 0.0D : this.distanceOffset / distance;
			this.x = this.sourceX + (x - this.sourceX) * along;
			this.y = this.sourceY + (y - this.sourceY) * along;
			this.z = this.sourceZ;
		}

		// Counts both ends. For example, cycle 101 with endCycle 110 gives 10 cycles.
		double cycles = this.endCycle - cycle + 1;
		this.speedX = (x - this.x) / cycles;
		this.speedY = (y - this.y) / cycles;
		if (!this.moving) {
			// Set on the first aim only: the horizontal speed times the tangent of the slope, with
			// slope * π / 1024 turning 2048ths of a turn into radians. It is negative because
			// smaller z is higher, and later aims keep the current vertical speed.
			this.speedZ = -Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY) * Math.tan(this.slope * Math.PI / 1024.0D);
		}

		// Solves z = z0 + v*t + a*t*t/2 for a, so it reaches z after exactly that many cycles.
		this.accelerationZ = 2.0D * (z - this.z - this.speedZ * cycles) / (cycles * cycles);
		this.moving = true;
	}

	// Moves the projectile on by the cycles since it last stepped, facing its flight, and plays its
	// spot animation's sequence, starting over after its last frame.
	final void step(int cycle) {
		// Zero when stepped twice in one cycle, which then moves nothing.
		int cycles = cycle - this.cycle;
		this.cycle = cycle;
		this.x += this.speedX * cycles;
		this.y += this.speedY * cycles;
		// Exact for constant acceleration, so stepping several cycles at once lands where single
		// steps would.
		this.z += this.speedZ * cycles + this.accelerationZ * cycles * cycles / 2.0D;
		this.speedZ += this.accelerationZ * cycles;
		// radians to a 2048-step angle, facing away from where it came from, as actors face
		this.yaw = (int)(Math.atan2(-this.speedX, -this.speedY) * 325.94932345220167D) & 2047;
		int id = SpotAnimDefinition.get(this.spotAnimId).sequence;
		AnimSequence sequence = id == -1 ? null : ClickFlags.getSequence(id);
		this.frameCycles += cycles;
		// A frame lasts at least one cycle, and leftover cycles carry over. A negative next frame
		// restarts at 0.
		while (sequence != null && Npc.frameCount(sequence) > 0 && this.frameCycles >= Math.max(1, Npc.frameLength(sequence, this.frame))) {
			this.frameCycles -= Math.max(1, Npc.frameLength(sequence, this.frame));
			this.frame = Math.max(0, Npc.nextFrame(sequence, this.frame));
		}
	}
}
