/*
 * Reads and writes Integer values as a buffer int; encode casts to Integer.
 */
package osrs;

final class IntCodec implements Codec {
	@Override
	public Object decode(Buffer buffer) {
		return buffer.readInt();
	}

	@Override
	public void encode(Object value, Buffer buffer) {
		buffer.writeInt((Integer) value);
	}
}
