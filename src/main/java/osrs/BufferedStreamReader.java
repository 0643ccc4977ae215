/*
 * The worker thread copies bytes from source into the free region of buffer and advances writePos,
 * while read, readByte, ensureAvailable and getAvailable take bytes or counts from readPos; both
 * sides lock this object. Consumers never block: they hand out what is buffered and call notifyAll
 * so a worker waiting for space resumes. When the source fails or ends, the worker stores the
 * exception in error and stops, and consumers rethrow it only once the buffered bytes are drained.
 */
package osrs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Fills a ring buffer from an input stream on a daemon thread.
 */
@ObfuscatedName("sd")
public final class BufferedStreamReader implements Runnable
{

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -620647127)
	private int readPos;
	@ObfuscatedName("ae")
	IOException error;
	@ObfuscatedName("ah")
	private InputStream source;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -458040065)
	private int writePos;
	@ObfuscatedName("ao")
	private byte[] buffer;
	@ObfuscatedName("ay")
	Thread worker;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 671273965)
	private int capacity;

	BufferedStreamReader(InputStream source, int size)
	{
		this.error = null;
		this.readPos = 0;
		this.writePos = 0;
		this.source = source;
		// One slot stays unused so readPos == writePos means empty; size 40000 gives capacity
		// 40001.
		this.capacity = size + 1;
		this.buffer = new byte[this.capacity];
		this.worker = new Thread(this);
		this.worker.setDaemon(true);
		this.worker.start();
	}

	@ObfuscatedName("ah")
	private int available() throws IOException
	{
		int count;
		synchronized (this) {
			if (this.readPos <= this.capacity * -776589541) {
				count = this.readPos * 2135512551 - this.writePos * -1546719785;
			} else {
				count = this.capacity * -776589541 + (this.capacity - this.readPos);
			}

			if (count <= 0 && this.error != null) {
				throw new IOException(this.error.toString());
			}

			this.notifyAll();
		}

		return count;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "([BIII)I", garbageValue = "-788241942")
	final int read(byte[] dest, int offset, int length) throws IOException
	{
		if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
			synchronized (this) {
				int buffered;
				if (this.readPos <= this.writePos) {
					buffered = this.writePos - this.readPos;
				} else {
					// Wrapped case: capacity 10, readPos 7 and writePos 2 give 10 - 7 + 2 = 5
					// bytes.
					buffered = this.capacity - this.readPos + this.writePos;
				}

				if (length > buffered) {
					// Requests larger than the buffered amount are cut down, so the call may
					// return fewer bytes than asked, or 0.
					length = buffered;
				}

				if (length == 0 && this.error != null) {
					throw new IOException(this.error.toString());
				} else {
					if (length + this.readPos <= this.capacity) {
						System.arraycopy(this.buffer, this.readPos, dest, offset, length);
					} else {
						// the data wraps around the end of the ring buffer
						int tail = this.capacity - this.readPos;
						System.arraycopy(this.buffer, this.readPos, dest, offset, tail);
						System.arraycopy(this.buffer, 0, dest, offset + tail, length - tail);
					}

					this.readPos = (this.readPos + length) % this.capacity;
					this.notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(IB)Z", garbageValue = "0")
	final boolean ensureAvailable(int count) throws IOException
	{
		// Zero is ready at once; counts from 1 to capacity - 1 are checked against the buffer, and
		// any other count throws because no more than capacity - 1 bytes can be buffered.
		if (count == 0) {
			return true;
		} else if (count > 0 && count < this.capacity) {
			boolean result;
			synchronized (this) {
				int buffered;
				if (this.readPos <= this.writePos) {
					buffered = this.writePos - this.readPos;
				} else {
					buffered = this.capacity - this.readPos + this.writePos;
				}

				if (buffered >= count) {
					result = true;
					return true;
				}

				if (this.error != null) {
					throw new IOException(this.error.toString());
				}

				this.notifyAll();
				result = false;
			}

			return result;
		} else {
			throw new IOException();
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "1")
	final int readByte() throws IOException
	{
		synchronized (this) {
			// Empty with no error gives -1 instead of blocking; otherwise the byte is returned
			// unsigned, 0 to 255.
			if (this.writePos == this.readPos) {
				if (this.error != null) {
					throw new IOException(this.error.toString());
				} else {
					return -1;
				}
			} else {
				int value = this.buffer[this.readPos] & 255;
				this.readPos = (this.readPos + 1) % this.capacity;
				this.notifyAll();
				return value;
			}
		}
	}

	@Override
	public final void run()
	{
		while (true) {
			int count;
			int length;
			synchronized (this) {
				// wait until there is free space in the ring buffer
				while (true) {
					if (this.error != null) {
						return;
					}

					// Finds the largest contiguous free run after writePos. With readPos 0 the
					// last slot must stay empty, or writePos would wrap onto readPos and look
					// empty: capacity 10 and writePos 4 allow 5 bytes. readPos 3 and writePos 7
					// allow 3 bytes up to the array's end; readPos 6 and writePos 2 allow 3.
					if (this.readPos == 0) {
						count = this.capacity - this.writePos - 1;
					} else if (this.readPos <= this.writePos) {
						count = this.capacity - this.writePos;
					} else {
						count = this.readPos - this.writePos - 1;
					}

					if (count > 0) {
						length = count;
						break;
					}

					try {
						this.wait();
					} catch (InterruptedException ignored) {
						;
					}
				}
			}

			try {
				// The blocking read runs outside the lock so consumers keep working; it fills only
				// slots they do not read. End of stream becomes an EOFException.
				if ((count = this.source.read(this.buffer, this.writePos, length)) == -1) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					this.error = e;
					return;
				}
			}

			synchronized (this) {
				// writePos moves only after the bytes are in place, so consumers never see
				// unfilled slots.
				this.writePos = (count + this.writePos) % this.capacity;
			}
		}
	}

	@ObfuscatedName("vs")
	@ObfuscatedSignature(signature = "(Lsd;I)I")
	public static int getAvailable(BufferedStreamReader reader) throws IOException
	{
		if (reader == null) {
			return reader.available();
		} else {
			// For a non-null reader, returns the buffered count and throws only when that count is
			// zero and an error is stored.
			synchronized (reader) {
				int buffered;
				if (reader.readPos <= reader.writePos) {
					buffered = reader.writePos - reader.readPos;
				} else {
					buffered = reader.capacity - reader.readPos + reader.writePos;
				}

				if (buffered <= 0 && reader.error != null) {
					throw new IOException(reader.error.toString());
				} else {
					reader.notifyAll();
					return buffered;
				}
			}
		}
	}
}
