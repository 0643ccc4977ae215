/*
 * Encodes and decodes Long values with the buffer's own long methods.
 */
package osrs;

final class LongCodec implements Codec {
	@Override
	public Object decode(Buffer buffer) {
		return buffer.readLong();
	}

	@Override
	public void encode(Object value, Buffer buffer) {
		buffer.writeLong((Long) value);
	}
}
