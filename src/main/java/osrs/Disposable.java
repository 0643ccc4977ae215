package osrs;

import java.nio.ByteBuffer;

/**
 * Holds a copy of a byte array outside the heap, in a direct buffer.
 */
public final class Disposable {
	private ByteBuffer buffer;

	public void set(byte[] data) {
		// Capacity equals the data length, which get uses to size its copy.
		this.buffer = ByteBuffer.allocateDirect(data.length);
		this.buffer.position(0);
		this.buffer.put(data);
	}

	public byte[] get() {
		byte[] data = new byte[this.buffer.capacity()];
		this.buffer.position(0);
		this.buffer.get(data);
		return data;
	}

	// Drops the off-heap copy.
	public void free() {
		// A get after free throws NullPointerException until set is called again.
		this.buffer = null;
	}
}
