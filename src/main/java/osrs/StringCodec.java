/*
 * Reads and writes a value as a C string; encode expects a String.
 */
package osrs;

final class StringCodec implements Codec {
	@Override
	public Object decode(Buffer buffer) {
		return buffer.readCString();
	}

	@Override
	public void encode(Object value, Buffer buffer) {
		buffer.writeCString((String) value);
	}
}
