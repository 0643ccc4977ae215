package osrs;

public final class RayRotation {
	// Rotates (y, z) by the 16.16 cosine and sine pair and returns the new y.
	static int rotateY(int y, int z, int cos, int sin) {
		// The shift applies to the whole sum, so cos 65536 with sin 0 returns y.
		return y * cos + sin * z >> 16;
	}
}
