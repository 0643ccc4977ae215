package osrs;

/**
 * Colour blending.
 */
public final class NoiseUtil {
	// Blends RGB colour from toward to by step sixty-fourths, channel by channel.
	public static int interpolate(int from, int to, int step) {
		// Step 0 gives from and step 64 gives to; red 0 to 255 at step 32 gives 127. Alpha bits
		// are dropped.
		int red = (from >> 16 & 255) + ((to >> 16 & 255) - (from >> 16 & 255)) * step / 64;
		int green = (from >> 8 & 255) + ((to >> 8 & 255) - (from >> 8 & 255)) * step / 64;
		int blue = (from & 255) + ((to & 255) - (from & 255)) * step / 64;
		return red << 16 | green << 8 | blue;
	}
}
