package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// Hands out pooled points, allocating a new one only when the pool is empty
@ObfuscatedName("lp")
public final class VectorPool {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)Lqh;",
		garbageValue = "-873555905"
	)
	static ScreenPoint acquire() {
		// Locking the pool array keeps poolCount and the slots consistent between threads.
		synchronized (ScreenPoint.pool) {
			if (ScreenPoint.poolCount == 0) {
				return new ScreenPoint();
			} else {
				ScreenPoint vector = ScreenPoint.pool[--ScreenPoint.poolCount];
				// Reused points are zeroed, so a caller always receives a point at the origin.
				vector.z = 0.0F;
				vector.y = 0.0F;
				vector.x = 0.0F;
				return ScreenPoint.pool[ScreenPoint.poolCount];
			}
		}
	}

}
