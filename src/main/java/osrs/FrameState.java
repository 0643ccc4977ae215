package osrs;

import java.awt.Shape;

import net.runelite.mapping.ObfuscatedName;

// A lit model ready for drawing, posed for one animation frame. Drawing and posing belong to the
// 3D renderer, which is a stand-in for now.
@ObfuscatedName("hv")
public class FrameState extends TileRenderable {
	// Shared buffers for posed copies: face alphas, and the model reused as the copy.
	static byte[] scratch = new byte[1];
	static FrameState template = new FrameState();
	// Centre of the vertices of the group being transformed.
	static int centerX;
	static int centerY;
	static int centerZ;

	int vertexCount;
	// Vertex indices of each label group, used by frame transforms.
	int[][] vertexGroups;
	int modelHeight;

	@Override
	FrameState toModel() {
		return this;
	}

	// A copy of the model that frames can pose; shareAlpha keeps the face alphas shared.
	static FrameState copyOf(FrameState model, boolean shareAlpha) {
		throw new UnsupportedOperationException("3D scene: posed model copy");
	}

	static FrameState derive(FrameState model, boolean shareAlpha) {
		throw new UnsupportedOperationException("3D scene: posed model copy");
	}

	static void applyRig(FrameState model, SkeletonRig rig, int frame) {
		throw new UnsupportedOperationException("3D scene: maya rig posing");
	}

	final void animate(FileArchive frames, int frame) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	final void animateMasked(FileArchive frames, int frame, int[] groups, boolean inside) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	final void animateMaya(AnimMaya anim, int frame) {
		throw new UnsupportedOperationException("3D scene: maya posing");
	}

	final void animateMayaMasked(Skeleton skeleton, AnimMaya anim, int frame, boolean[] bones, boolean inside, boolean vertices) {
		throw new UnsupportedOperationException("3D scene: maya posing");
	}

	final void applyMayaTransforms(AnimMaya anim, int frame) {
		throw new UnsupportedOperationException("3D scene: maya posing");
	}

	final void interpolate(FileArchive frames, int frame, FileArchive nextFrames, int nextFrame, int tween, int length) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	final void transform(int type, int[] labels, int dx, int dy, int dz) {
		throw new UnsupportedOperationException("3D scene: frame posing");
	}

	// Drops cached bounds and normals after the vertices moved.
	final void invalidate() {
		throw new UnsupportedOperationException("3D scene: model bounds");
	}

	final void calculateBounds() {
		throw new UnsupportedOperationException("3D scene: model bounds");
	}

	final void draw(int orientation, int pitchSine, int pitchCosine, int yawSine, int x, int y, int z) {
		throw new UnsupportedOperationException("3D scene: model drawing");
	}

	final Shape buildConvexHull(int x, int y, int orientation, int tileHeight) {
		throw new UnsupportedOperationException("3D scene: model hull");
	}
}
