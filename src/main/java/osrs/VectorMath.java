package osrs;

// Vectors taken from the ScreenPoint pool.
public final class VectorMath {
	static ScreenPoint of(float x, float y, float z) {
		// The point is reused from the pool, so all three components are set here.
		ScreenPoint point = VectorPool.acquire();
		point.setComponents(x, y, z);
		return point;
	}
}
