/*
 * Mutable three-component float vector with in-place operations (set, scale, add, cross,
 * normalize) and static helpers for the dot product and length. The static block creates shared UP
 * and BACK constants and a fixed-size array into which release stores instances, under a lock on
 * that array. Most operations overwrite their first argument or this, so callers must copy a
 * vector first if they need the old value.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qh")
public final class ScreenPoint {

	static {
		new ScreenPoint(0.0F, 0.0F, 0.0F);
		new ScreenPoint(1.0F, 1.0F, 1.0F);
		new ScreenPoint(1.0F, 0.0F, 0.0F);
		// UP is +y and BACK is -z; these instances are shared, so changing their public components
		// in place changes them for every user.
		UP = new ScreenPoint(0.0F, 1.0F, 0.0F);
		new ScreenPoint(0.0F, 0.0F, 1.0F);
		new ScreenPoint(1.0F, 0.0F, 0.0F);
		new ScreenPoint(-1.0F, 0.0F, 0.0F);
		new ScreenPoint(0.0F, 0.0F, 1.0F);
		BACK = new ScreenPoint(0.0F, 0.0F, -1.0F);
		new ScreenPoint(0.0F, 1.0F, 0.0F);
		new ScreenPoint(0.0F, -1.0F, 0.0F);
		pool = new ScreenPoint[0];
		poolCapacity = 100;
		// The pool keeps at most poolCapacity - 1, that is 99, points; see release.
		pool = new ScreenPoint[100];
		poolCount = 0;
	}

	/**
	 * Filled pool slots run from 0 to poolCount - 1.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -311402611)
	public static int poolCount;
	@ObfuscatedName("ae")
	float y;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lqh;")
	public static final ScreenPoint BACK;
	@ObfuscatedName("an")
	public float x;
	@ObfuscatedName("ax")
	public float z;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -2124964589)
	private static int poolCapacity;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lqh;")
	public static final ScreenPoint UP;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "[Lqh;")
	public static ScreenPoint[] pool;

	public ScreenPoint(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Leaves all components at 0.
	 */
	public ScreenPoint() {
	}

	@ObfuscatedSignature(signature = "(Lqh;)V")
	public ScreenPoint(ScreenPoint other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(Lqh;B)V", garbageValue = "110")
	public final void set(ScreenPoint other) {
		this.setComponents(other.x, other.y, other.z);
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(Lqh;B)Z", garbageValue = "91")
	final boolean equalsVector(ScreenPoint other) {
		// Exact float comparison: 0.0 equals -0.0, NaN never matches, and results of tiny rounding
		// differences count as different.
		return other.x == this.x && this.y == other.y && other.z == this.z;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(FFFI)V", garbageValue = "1169986659")
	public final void setComponents(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1106726003")
	public final void normalize() {
		// Dividing by the length makes it 1, so (3, 0, 4) with length 5 becomes (0.6, 0, 0.8); a
		// zero vector gives an infinite factor and NaN components.
		float inverseLength = 1.0F / length(this);
		this.x *= inverseLength;
		this.y *= inverseLength;
		this.z *= inverseLength;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "6")
	public final void release() {
		// The lock keeps two concurrent releases from taking the same slot; once the pool is full,
		// the point is simply not kept.
		synchronized (pool) {
			if (poolCount < poolCapacity - 1) {
				// Stores at the old count, then leaves poolCount one higher.
				pool[++poolCount - 1] = this;
			}
		}
	}

	@Override
	public final String toString() {
		return this.x + ", " + this.y + ", " + this.z;
	}

	@ObfuscatedName("yl")
	@ObfuscatedSignature(signature = "(Lqh;Lqh;I)F")
	public static float dot(ScreenPoint first, ScreenPoint second) {
		// For example (1, 2, 3) and (4, 5, 6) give 4 + 10 + 18 = 32.
		return second.x * first.x + second.y * first.y + first.z * second.z;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Ljava/lang/CharSequence;B)Z", garbageValue = "96")
	public static boolean isNumeric(CharSequence sequence) {
		return SoundStep.isInteger(sequence);
	}

	@ObfuscatedName("hu")
	@ObfuscatedSignature(signature = "(Lqh;B)F")
	public static float length(ScreenPoint point) {
		return (float) Math.sqrt(point.z * point.z + point.x * point.x + point.y * point.y);
	}

	@ObfuscatedName("jd")
	@ObfuscatedSignature(signature = "(Lqh;FI)V")
	public static void scale(ScreenPoint point, float factor) {
		point.x *= factor;
		point.y *= factor;
		point.z *= factor;
	}

	@ObfuscatedName("nz")
	@ObfuscatedSignature(signature = "(Lqh;Lqh;I)V")
	public static void cross(ScreenPoint point, ScreenPoint other) {
		// All three results go into locals before the write, so no new component feeds another;
		// (1, 0, 0) crossed with (0, 1, 0) leaves point at (0, 0, 1), and other is unchanged.
		float crossX = point.y * other.z - point.z * other.y;
		float crossY = point.z * other.x - other.z * point.x;
		float crossZ = point.x * other.y - other.x * point.y;
		point.setComponents(crossX, crossY, crossZ);
	}

	@ObfuscatedName("qt")
	@ObfuscatedSignature(signature = "(Lqh;Lqh;I)V")
	public static void add(ScreenPoint point, ScreenPoint other) {
		point.x += other.x;
		point.y += other.y;
		point.z += other.z;
	}
}
