/*
 * Rotation quaternions drawn from a shared pool of 100 slots, guarded by locking on the array:
 * obtain hands out an identity quaternion, release gives it back, and set builds a rotation from
 * three angles by multiplying axis rotations in place.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

// A rotation quaternion, taken from and returned to a small pool.
@ObfuscatedName("qa")
public final class Quaternion {
	static final Quaternion[] pool = new Quaternion[100];
	static int poolSize;

	float x;
	float y;
	float z;
	float w = 1.0F;

	static Quaternion obtain() {
		synchronized (pool) {
			if (poolSize == 0) {
				return new Quaternion();
			} else {
				Quaternion quaternion = pool[--poolSize];
				quaternion.x = 0.0F;
				quaternion.y = 0.0F;
				quaternion.z = 0.0F;
				quaternion.w = 1.0F;
				return quaternion;
			}
		}
	}

	final void release() {
		synchronized (pool) {
			// Stores only while fewer than 99 are pooled; extra instances are left to the garbage
			// collector. A released instance can be handed out again, so the caller must stop
			// using it.
			if (poolSize < pool.length - 1) {
				pool[++poolSize - 1] = this;
			}
		}
	}

	// Rotation by angle (radians) about the unit axis (ax, ay, az).
	final void setAxisAngle(float ax, float ay, float az, float angle) {
		// Uses half angles: angle π about the unit y axis gives (0, 1, 0, 0).
		float sin = (float) Math.sin(angle * 0.5F);
		this.x = ax * sin;
		this.y = ay * sin;
		this.z = az * sin;
		this.w = (float) Math.cos(angle * 0.5F);
	}

	// Rotation by yaw, then pitch, then roll (radians).
	final void set(float yaw, float pitch, float roll) {
		this.setAxisAngle(0.0F, 1.0F, 0.0F, yaw);
		// A pooled temporary holds each axis rotation and goes back to the pool at the end.
		Quaternion other = obtain();
		other.setAxisAngle(1.0F, 0.0F, 0.0F, pitch);
		multiply(this, other);
		other.setAxisAngle(0.0F, 0.0F, 1.0F, roll);
		multiply(this, other);
		other.release();
	}

	// target = target * other.
	static void multiply(Quaternion target, Quaternion other) {
		// Computed into locals first, as every component reads all four of target.
		float x = target.w * other.x + target.x * other.w + target.y * other.z - target.z * other.y;
		float y = target.w * other.y - target.x * other.z + target.y * other.w + target.z * other.x;
		float z = target.w * other.z + target.x * other.y - target.y * other.x + target.z * other.w;
		float w = target.w * other.w - target.x * other.x - target.y * other.y - target.z * other.z;
		target.x = x;
		target.y = y;
		target.z = z;
		target.w = w;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Quaternion)) {
			return false;
		} else {
			Quaternion quaternion = (Quaternion) other;
			return this.x == quaternion.x && this.y == quaternion.y && this.z == quaternion.z && this.w == quaternion.w;
		}
	}

	@Override
	public int hashCode() {
		int hash = 31 + Float.floatToIntBits(this.x);
		hash = hash * 31 + Float.floatToIntBits(this.y);
		hash = hash * 31 + Float.floatToIntBits(this.z);
		return hash * 31 + Float.floatToIntBits(this.w);
	}

	@Override
	public String toString() {
		return this.x + "," + this.y + "," + this.z + "," + this.w;
	}
}
