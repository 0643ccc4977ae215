package osrs;

public final class IntMath {
	// Smallest power of two that is at least value, for value >= 1.
	public static int nextPowerOfTwo(int value) {
		// Decrementing first keeps an exact power unchanged: 8 gives 8 and 9 gives 16. An input of
		// 0 gives 0.
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}
}
