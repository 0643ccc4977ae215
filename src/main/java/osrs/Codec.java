package osrs;

// Reads and writes one value type.
public interface Codec {
	/**
	 * Each implementation's decode reads back what its encode writes.
	 */
	Object decode(Buffer buffer);

	void encode(Object value, Buffer buffer);
}
