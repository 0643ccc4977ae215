package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Holds a scale, rotation and position, each taken from a pool when the transform is built and
 * handed back by release.
 */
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
		this.rotation.release();
		this.position.release();
		this.scale.release();
	}

	// Rebuilds the matrix of this transform after its parts changed.
	final void update() {
		throw new UnsupportedOperationException("3D scene: world entity projection");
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
			// Compares rotation, position and scale, the same three parts hashCode mixes, so equal
			// transforms hash alike.
			return !this.rotation.equals(transform.rotation) ? false : (!this.position.equalsVector(transform.position) ? false : this.scale.equalsVector(transform.scale));
		}
	}

	@Override
	public final int hashCode() {
		int hash = 31 + this.rotation.hashCode();
		hash = hash * 31 + this.position.hashCode();
		hash = hash * 31 + this.scale.hashCode();
		return hash;
	}

	@Override
	public final String toString() {
		return "[" + this.rotation.toString() + "|" + this.position.toString() + "|" + this.scale.toString() + "]";
	}

}
