package osrs;

public final class RayDepth {
	// Rotates (y, z) by the 16.16 cosine and sine pair and returns the new z.
	static int rotateZ(int y, int z, int cos, int sin) {
		// The shift applies to the whole difference, so cos 65536 with sin 0 returns z.
		return cos * z - sin * y >> 16;
	}
}
