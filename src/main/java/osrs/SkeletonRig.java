package osrs;

// The joints of a maya skeleton.
public final class SkeletonRig {
	DistanceCalc[] joints;

	SkeletonRig(Buffer buffer, int jointCount) {
		throw new UnsupportedOperationException("3D scene: maya rig decoding");
	}

	// Poses every joint for a frame of the animation.
	final void update(AnimMaya anim, int frame) {
		throw new UnsupportedOperationException("3D scene: maya rig posing");
	}
}
