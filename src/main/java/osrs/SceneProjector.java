/*
 * Keeps sixteen float entries that reset, set, setScale and multiply rewrite in place, where
 * multiply composes this matrix followed by the other for row vectors. release hands an instance
 * back to a shared static array, locking on that array. A list of pushed transforms sits beside
 * the matrix: project carries a ground-level point through each pushed transform's matrix, newest
 * first, and then through this one, so every pushTransform needs a matching popTransform.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;

// A 4x4 float matrix (row vectors: m3x is the translation), taken from and returned to a pool.
@ObfuscatedName("qe")
public final class SceneProjector {
	/**
	 * Instances handed back by release fill indices 0 to poolSize - 1.
	 */
	static final SceneProjector[] pool = new SceneProjector[100];
	/**
	 * Count of filled pool slots, changed only while holding the pool lock.
	 */
	static int poolSize;

	/**
	 * Entry mRC is row R, column C: a point maps to x*row0 + y*row1 + z*row2 + row3, and project
	 * never reads column 3.
	 */
	float m00;
	float m01;
	float m02;
	float m03;
	float m10;
	float m11;
	float m12;
	float m13;
	float m20;
	float m21;
	float m22;
	float m23;
	float m30;
	float m31;
	float m32;
	float m33;

	/**
	 * Starts as the identity, so a fresh matrix leaves points unchanged.
	 */
	SceneProjector() {
		this.reset();
	}

	// Sets the identity.
	final void reset() {
		this.m00 = 1.0F;
		this.m01 = 0.0F;
		this.m02 = 0.0F;
		this.m03 = 0.0F;
		this.m10 = 0.0F;
		this.m11 = 1.0F;
		this.m12 = 0.0F;
		this.m13 = 0.0F;
		this.m20 = 0.0F;
		this.m21 = 0.0F;
		this.m22 = 1.0F;
		this.m23 = 0.0F;
		this.m30 = 0.0F;
		this.m31 = 0.0F;
		this.m32 = 0.0F;
		this.m33 = 1.0F;
	}

	/**
	 * Entries are not reset. When the pool is full the matrix is simply dropped.
	 */
	final void release() {
		synchronized (pool) {
			// With 100 slots the test stops at poolSize 99, so at most 99 matrices are kept.
			if (poolSize < pool.length - 1) {
				// Stores at the old count: with poolSize 3 it writes index 3 and poolSize becomes
				// 4.
				pool[++poolSize - 1] = this;
			}
		}
	}

	final void set(SceneProjector other) {
		this.m00 = other.m00;
		this.m01 = other.m01;
		this.m02 = other.m02;
		this.m03 = other.m03;
		this.m10 = other.m10;
		this.m11 = other.m11;
		this.m12 = other.m12;
		this.m13 = other.m13;
		this.m20 = other.m20;
		this.m21 = other.m21;
		this.m22 = other.m22;
		this.m23 = other.m23;
		this.m30 = other.m30;
		this.m31 = other.m31;
		this.m32 = other.m32;
		this.m33 = other.m33;
	}

	// A scaling matrix.
	final void setScale(float x, float y, float z) {
		// Resetting first zeroes the off-diagonal and translation entries: scale (2, 3, 4) maps
		// (1, 1, 1) to (2, 3, 4).
		this.reset();
		this.m00 = x;
		this.m11 = y;
		this.m22 = z;
	}

	// this = this * other.
	final void multiply(SceneProjector o) {
		// All sixteen results go into locals before any entry is written, so o may be this itself.
		float a00 = this.m00 * o.m00 + this.m01 * o.m10 + this.m02 * o.m20 + this.m03 * o.m30;
		float a01 = this.m00 * o.m01 + this.m01 * o.m11 + this.m02 * o.m21 + this.m03 * o.m31;
		float a02 = this.m00 * o.m02 + this.m01 * o.m12 + this.m02 * o.m22 + this.m03 * o.m32;
		float a03 = this.m00 * o.m03 + this.m01 * o.m13 + this.m02 * o.m23 + this.m03 * o.m33;
		float a10 = this.m10 * o.m00 + this.m11 * o.m10 + this.m12 * o.m20 + this.m13 * o.m30;
		float a11 = this.m10 * o.m01 + this.m11 * o.m11 + this.m12 * o.m21 + this.m13 * o.m31;
		float a12 = this.m10 * o.m02 + this.m11 * o.m12 + this.m12 * o.m22 + this.m13 * o.m32;
		float a13 = this.m10 * o.m03 + this.m11 * o.m13 + this.m12 * o.m23 + this.m13 * o.m33;
		float a20 = this.m20 * o.m00 + this.m21 * o.m10 + this.m22 * o.m20 + this.m23 * o.m30;
		float a21 = this.m20 * o.m01 + this.m21 * o.m11 + this.m22 * o.m21 + this.m23 * o.m31;
		float a22 = this.m20 * o.m02 + this.m21 * o.m12 + this.m22 * o.m22 + this.m23 * o.m32;
		float a23 = this.m20 * o.m03 + this.m21 * o.m13 + this.m22 * o.m23 + this.m23 * o.m33;
		float a30 = this.m30 * o.m00 + this.m31 * o.m10 + this.m32 * o.m20 + this.m33 * o.m30;
		float a31 = this.m30 * o.m01 + this.m31 * o.m11 + this.m32 * o.m21 + this.m33 * o.m31;
		float a32 = this.m30 * o.m02 + this.m31 * o.m12 + this.m32 * o.m22 + this.m33 * o.m32;
		float a33 = this.m30 * o.m03 + this.m31 * o.m13 + this.m32 * o.m23 + this.m33 * o.m33;
		this.m00 = a00;
		this.m01 = a01;
		this.m02 = a02;
		this.m03 = a03;
		this.m10 = a10;
		this.m11 = a11;
		this.m12 = a12;
		this.m13 = a13;
		this.m20 = a20;
		this.m21 = a21;
		this.m22 = a22;
		this.m23 = a23;
		this.m30 = a30;
		this.m31 = a31;
		this.m32 = a32;
		this.m33 = a33;
	}

	// Transforms that project applies before this matrix, the last pushed first.
	private final ArrayList<Transform> transforms = new ArrayList<>();

	final void pushTransform(Transform transform) {
		this.transforms.add(transform);
	}

	// The point (x, 0, z) through the pushed transforms' matrices, then this matrix.
	final ScreenPoint project(int x, int z) {
		// y is fixed at 0, so only points on the ground plane are projected.
		float px = x;
		float py = 0.0F;
		float pz = z;
		// With A then B pushed, the order is B's matrix, A's matrix, then this matrix at i == 0.
		for (int i = this.transforms.size(); i >= 0; --i) {
			SceneProjector m = i == 0 ? this : this.transforms.get(i - 1).matrix;
			// tx and ty are held because pz still needs the old px and py. w is taken as 1 and
			// there is no divide.
			float tx = px * m.m00 + py * m.m10 + pz * m.m20 + m.m30;
			float ty = px * m.m01 + py * m.m11 + pz * m.m21 + m.m31;
			pz = px * m.m02 + py * m.m12 + pz * m.m22 + m.m32;
			px = tx;
			py = ty;
		}

		return VectorMath.of(px, py, pz);
	}

	/**
	 * On an empty list this removes index -1, which throws IndexOutOfBoundsException.
	 */
	final void popTransform() {
		this.transforms.remove(this.transforms.size() - 1);
	}
}
