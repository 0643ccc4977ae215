package osrs;

// Array helpers.
public final class ArrayUtils {
	// The value whose getValue() equals id, or null.
	static ValueHolder find(ValueHolder[] values, int id) {
		for(int i = 0; i < values.length; ++i) {
			ValueHolder value = values[i];
			if(value.getValue() == id) {
				return value;
			}
		}

		return null;
	}

	// Zeroes length entries from offset.
	static void fill(int[] array, int offset, int length) {
		// Offset 2 with length 3 zeroes entries 2, 3 and 4.
		for(length += offset; offset < length; ++offset) {
			array[offset] = 0;
		}

	}
}
