package osrs;

/**
 * The sprite decoder's x offsets, and packing of script keys.
 */
public final class Packing {
	public static int[] xOffsets;

	// The key of a script: group in the bits above the low 8, base in the low 8.
	public static int pack(int group, int base) {
		// Base must fit in 8 bits. Group 3 with base 5 gives 773.
		return (group << 8) + base;
	}
}
