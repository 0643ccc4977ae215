/*
 * Holds a scale, a rotation quaternion and a position, and turns them into one matrix in update.
 * Each part is obtained when the object is built: scale from VectorMath.of, rotation from
 * Quaternion.obtain and position from VectorPool.acquire. release hands each part back through its
 * own release. The matrix is refreshed only when update is called, and equals and hashCode compare
 * the parts rather than the matrix.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qf")
public final class Transform {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lqh;")
	public ScreenPoint scale;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lqa;")
	public Quaternion rotation;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lqh;")
	public ScreenPoint position;

	{
		scale = VectorMath.of(1.0F, 1.0F, 1.0F);
		rotation = Quaternion.obtain();
		position = VectorPool.acquire();
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-841889556")
	public final void release() {
		// Releases rotation, then position, then scale; the parts should not be used afterwards.
		this.rotation.release();
		this.position.release();
		this.scale.release();
	}

	// Scale, then rotation, then position, for row vectors; built by update.
	final SceneProjector matrix = new SceneProjector();

	// Rebuilds the matrix of this transform after its parts changed.
	final void update() {
		float w = this.rotation.w;
		float x = this.rotation.x;
		float y = this.rotation.y;
		float z = this.rotation.z;
		SceneProjector m = this.matrix;
		// Each row is a row of the quaternion rotation matrix times that axis's scale; with an
		// identity rotation (w = 1) and a scale of (2, 3, 4), the diagonal is 2, 3, 4.
		m.m00 = (w * w + x * x - z * z - y * y) * this.scale.x;
		m.m01 = (2.0F * x * y + 2.0F * w * z) * this.scale.x;
		m.m02 = (2.0F * z * x - 2.0F * w * y) * this.scale.x;
		m.m10 = (2.0F * x * y - 2.0F * w * z) * this.scale.y;
		m.m11 = (w * w + y * y - x * x - z * z) * this.scale.y;
		m.m12 = (2.0F * z * y + 2.0F * x * w) * this.scale.y;
		m.m20 = (2.0F * z * x + 2.0F * w * y) * this.scale.z;
		m.m21 = (2.0F * z * y - 2.0F * x * w) * this.scale.z;
		m.m22 = (w * w + z * z - y * y - x * x) * this.scale.z;
		// The translation goes in the fourth row, as row vectors need.
		m.m30 = this.position.x;
		m.m31 = this.position.y;
		m.m32 = this.position.z;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null) {
			return false;
		} else if (this == other) {
			return true;
		} else if (!(other instanceof Transform)) {
			return false;
		} else {
			Transform transform = (Transform) other;
			// Rotation, position and scale must all match, with the vectors compared by exact
			// float equality.
			return !this.rotation.equals(transform.rotation) ? false : (!this.position.equalsVector(transform.position) ? false : this.scale.equalsVector(transform.scale));
		}
	}

	@Override
	public final int hashCode() {
		// Combines the part hashes in the same order as equals, using the usual multiplier of 31.
		int hash = 31 + this.rotation.hashCode();
		hash = hash * 31 + this.position.hashCode();
		hash = hash * 31 + this.scale.hashCode();
		return hash;
	}

	@Override
	public final String toString() {
		// Produces [rotation|position|scale], with each vector written as "x, y, z".
		return "[" + this.rotation.toString() + "|" + this.position.toString() + "|" + this.scale.toString() + "]";
	}

}
