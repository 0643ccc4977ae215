package osrs;

/**
 * The joints of a maya skeleton, parents before children. It follows the joint count in the
 * skeleton file (see Skeleton), in this client's own plain format (big-endian, floats as IEEE
 * bits):
 * <pre>
 *   u8 poseCount
 *   per joint: u8 parent (255 for none), then poseCount x 9 floats:
 *     rotation about x, y, z (radians), scale x, y, z, translation x, y, z
 * </pre>
 * A joint's matrix is its rotation (z, then x, then y), then its scale, then its translation,
 * and model space is that matrix then its parent's. A model's vertices are stored as the joints
 * of their label stand in a pose set.
 */
public final class SkeletonRig {
	DistanceCalc[] joints;
	// Per pose set, the inverse of each joint's model-space matrix in that pose.
	private final SceneProjector[][] bindInverses;

	SkeletonRig(Buffer buffer, int jointCount) {
		// One pose count shared by all joints.
		int poses = Buffer.readUnsignedByte(buffer);
		// Each pose set's entry is filled the first time bindInverse asks for it.
		this.bindInverses = new SceneProjector[poses][];
		this.joints = new DistanceCalc[jointCount];
		for (int i = 0; i < jointCount; ++i) {
			DistanceCalc joint = this.joints[i] = new DistanceCalc();
			int parent = Buffer.readUnsignedByte(buffer);
			// 255 means no parent and becomes -1.
			joint.parent = parent == 255 ? -1 : parent;
			joint.rotations = new float[poses][3];
			joint.poseScales = new float[poses][3];
			joint.poseTranslations = new float[poses][3];
			for (int pose = 0; pose < poses; ++pose) {
				// Per pose: rotation, then scale, then translation, three axes each, in file
				// order.
				for (float[] values : new float[][] {joint.rotations[pose], joint.poseScales[pose], joint.poseTranslations[pose]}) {
					for (int axis = 0; axis < 3; ++axis) {
						values[axis] = Float.intBitsToFloat(buffer.readInt());
					}
				}
			}

			// unposed joints stand as in the first pose set
			if (poses > 0) {
				// Only the first pose set fills transform. dirty makes compose build this joint's
				// model-space matrix.
				restMatrix(joint, 0, joint.transform);
				joint.dirty = true;
			}
		}

		// Every joint is marked dirty when poses > 0, so compose builds all of them.
		this.compose();
	}

	// Poses every joint for a frame of the animation.
	final void update(AnimMaya anim, int frame) {
		for (int i = 0; i < this.joints.length; ++i) {
			anim.applyTransform(frame, this.joints[i], i);
		}

		this.compose();
	}

	// Redoes the model-space matrix of each joint that was posed or whose parent's changed.
	final void compose() {
		for (DistanceCalc joint : this.joints) {
			// Relies on parents coming before children, so a parent's changed flag and world
			// matrix are current when its child is reached.
			DistanceCalc parent = joint.parent < 0 ? null : this.joints[joint.parent];
			joint.changed = joint.dirty || parent != null && parent.changed;
			if (joint.changed) {
				joint.world.set(joint.transform);
				if (parent != null) {
					// With row vectors, the joint's own transform applies first, then the parent's
					// model-space matrix.
					joint.world.multiply(parent.world);
				}
			}

			// Cleared on every pass, so a joint is rebuilt only when posed again or when its
			// parent changes.
			joint.dirty = false;
		}
	}

	// The inverse of the joint's model-space matrix in the pose set, built once per set.
	final SceneProjector bindInverse(int joint, int pose) {
		// pose must be below the file's pose count. Each pose set is built once and then kept.
		if (this.bindInverses[pose] == null) {
			SceneProjector[] worlds = new SceneProjector[this.joints.length];
			SceneProjector[] inverses = new SceneProjector[this.joints.length];
			for (int i = 0; i < this.joints.length; ++i) {
				DistanceCalc calc = this.joints[i];
				// Fresh matrices, not pooled ones, because they are kept.
				SceneProjector world = worlds[i] = new SceneProjector();
				restMatrix(calc, pose, world);
				if (calc.parent >= 0) {
					// worlds[parent] is already filled, since parents come first.
					world.multiply(worlds[calc.parent]);
				}

				inverses[i] = invert(world);
			}

			this.bindInverses[pose] = inverses;
		}

		return this.bindInverses[pose][joint];
	}

	// The joint's matrix in a pose set, built as the animation builds it.
	private static void restMatrix(DistanceCalc calc, int pose, SceneProjector matrix) {
		float[] rotation = calc.rotations[pose];
		Quaternion product = Quaternion.obtain();
		Quaternion axis = Quaternion.obtain();
		// Rotates about z, then x, then y, as the class comment gives.
		axis.setAxisAngle(0.0F, 0.0F, 1.0F, rotation[2]);
		Quaternion.multiply(product, axis);
		axis.setAxisAngle(1.0F, 0.0F, 0.0F, rotation[0]);
		Quaternion.multiply(product, axis);
		axis.setAxisAngle(0.0F, 1.0F, 0.0F, rotation[1]);
		Quaternion.multiply(product, axis);
		float w = product.w;
		float x = product.x;
		float y = product.y;
		float z = product.z;
		// rotation times scale, then the translation
		float[] scale = calc.poseScales[pose];
		// The quaternion's rotation terms, with each column multiplied by that axis's scale:
		// rotation first, then scale.
		matrix.m00 = (w * w + x * x - z * z - y * y) * scale[0];
		matrix.m01 = (2.0F * x * y + 2.0F * w * z) * scale[1];
		matrix.m02 = (2.0F * z * x - 2.0F * w * y) * scale[2];
		matrix.m10 = (2.0F * x * y - 2.0F * w * z) * scale[0];
		matrix.m11 = (w * w + y * y - x * x - z * z) * scale[1];
		matrix.m12 = (2.0F * z * y + 2.0F * x * w) * scale[2];
		matrix.m20 = (2.0F * z * x + 2.0F * w * y) * scale[0];
		matrix.m21 = (2.0F * z * y - 2.0F * x * w) * scale[1];
		matrix.m22 = (w * w + z * z - y * y - x * x) * scale[2];
		// m03, m13, m23 and m33 are not written here, so they keep whatever the matrix held.
		matrix.m30 = calc.poseTranslations[pose][0];
		matrix.m31 = calc.poseTranslations[pose][1];
		matrix.m32 = calc.poseTranslations[pose][2];
		// Both quaternions are released once the matrix is written.
		product.release();
		axis.release();
	}

	// The inverse of an affine matrix (row vectors, translation in m3x).
	private static SceneProjector invert(SceneProjector m) {
		SceneProjector inverse = new SceneProjector();
		// Only the 3x3 part and the translation are read. m03, m13, m23 and m33 are taken as 0, 0,
		// 0, 1.
		float c00 = m.m11 * m.m22 - m.m12 * m.m21;
		float c01 = m.m02 * m.m21 - m.m01 * m.m22;
		float c02 = m.m01 * m.m12 - m.m02 * m.m11;
		float determinant = m.m00 * c00 + m.m10 * c01 + m.m20 * c02;
		// A singular matrix gives the identity, since the new matrix starts as one.
		if (determinant == 0.0F) {
			return inverse;
		}

		// Example: a uniform scale of 2 with translation (4, 0, 0) gives m00 0.5 and m30 -2.
		float scale = 1.0F / determinant;
		inverse.m00 = c00 * scale;
		inverse.m01 = c01 * scale;
		inverse.m02 = c02 * scale;
		inverse.m10 = (m.m12 * m.m20 - m.m10 * m.m22) * scale;
		inverse.m11 = (m.m00 * m.m22 - m.m02 * m.m20) * scale;
		inverse.m12 = (m.m02 * m.m10 - m.m00 * m.m12) * scale;
		inverse.m20 = (m.m10 * m.m21 - m.m11 * m.m20) * scale;
		inverse.m21 = (m.m01 * m.m20 - m.m00 * m.m21) * scale;
		inverse.m22 = (m.m00 * m.m11 - m.m01 * m.m10) * scale;
		// The translation is minus the old translation passed through the inverted 3x3 part.
		inverse.m30 = -(m.m30 * inverse.m00 + m.m31 * inverse.m10 + m.m32 * inverse.m20);
		inverse.m31 = -(m.m30 * inverse.m01 + m.m31 * inverse.m11 + m.m32 * inverse.m21);
		inverse.m32 = -(m.m30 * inverse.m02 + m.m31 * inverse.m12 + m.m32 * inverse.m22);
		return inverse;
	}
}
