/*
 * Presents a TCP socket as a NetworkStream backed by two ring buffers, each served by its own
 * thread. Reads, readiness checks and byte counts go to a BufferedStreamReader and only take what
 * is already buffered, so they never wait on the network. write queues bytes in a
 * BufferedOutputWriter under its lock and does not wait for them to be sent. finalize falls back
 * on closeConnection, which joins both threads.
 */
package osrs;

import java.io.IOException;
import java.net.Socket;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("se")
public final class BufferedSocket extends NetworkStream
{

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lsd;")
	private BufferedStreamReader input;
	@ObfuscatedName("ay")
	private Socket socket;
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lsv;")
	private BufferedOutputWriter output;

	BufferedSocket(Socket socket, int ignoredFirst, int ignoredSecond) throws IOException
	{
		this.socket = socket;
		// A read blocked for 30 seconds throws a SocketTimeoutException, which the reader thread
		// keeps as its error.
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.socket.setReceiveBufferSize(65536);
		this.socket.setSendBufferSize(65536);
		// The reader allocates one extra slot, so up to 40000 bytes can wait unread.
		this.input = new BufferedStreamReader(this.socket.getInputStream(), 40000);
		this.output = new BufferedOutputWriter(this.socket.getOutputStream(), 5000);
	}

	@Override
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "([BIIB)I", garbageValue = "72")
	public final int read(byte[] dest, int offset, int length) throws IOException
	{
		return this.input.read(dest, offset, length);
	}

	@Override
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-1821776179")
	public final void closeConnection()
	{
		// stops the writer thread, closes the socket, then stops the reader thread
		BufferedOutputWriter writer = this.output;
		synchronized (writer) {
			writer.closed = true;
			writer.notifyAll();
		}

		try {
			writer.flushThread.join();
		} catch (InterruptedException ignored) {
			;
		}

		try {
			// Closing the socket makes a read blocked in the reader thread fail, which lets the
			// join further down return.
			this.socket.close();
		} catch (IOException ignored) {
			;
		}

		BufferedStreamReader reader = this.input;
		synchronized (reader) {
			// The reader thread may already hold the closed socket's exception, so only a missing
			// error is filled in; notifyAll wakes the worker if it waits for space.
			if (reader.error == null) {
				reader.error = new IOException("");
			}

			reader.notifyAll();
		}

		try {
			reader.worker.join();
		} catch (InterruptedException ignored) {
			;
		}

	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "1264971006")
	public final boolean ready(int count) throws IOException
	{
		return this.input.ensureAvailable(count);
	}

	@Override
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "([BIIB)V", garbageValue = "-113")
	public final void write(byte[] data, int length) throws IOException
	{
		BufferedOutputWriter writer = this.output;
		if (length >= 0 && length <= data.length) {
			synchronized (writer) {
				if (writer.error != null) {
					throw new IOException(writer.error.toString());
				} else {
					int free;
					if (writer.flushPosition <= writer.writePosition) {
						// One slot stays empty so that equal positions mean empty. With bufferSize
						// 10, flushPosition 3 and writePosition 7, free is 10 - 7 + 3 - 1 = 5.
						free = writer.bufferSize - writer.writePosition + writer.flushPosition - 1;
					} else {
						free = writer.flushPosition - writer.writePosition - 1;
					}

					if (free < length) {
						// Throws instead of waiting when the data does not fit.
						throw new IOException("");
					} else {
						if (length + writer.writePosition <= writer.bufferSize) {
							System.arraycopy(data, 0, writer.buffer, writer.writePosition, length);
						} else {
							// the data wraps around the end of the ring buffer
							int firstPart = writer.bufferSize - writer.writePosition;
							// With bufferSize 10, writePosition 8 and length 4, bytes go to slots
							// 8, 9, 0 and 1, and writePosition becomes 2.
							System.arraycopy(data, 0, writer.buffer, writer.writePosition, firstPart);
							System.arraycopy(data, firstPart, writer.buffer, 0, length - firstPart);
						}

						writer.writePosition = (writer.writePosition + length) % writer.bufferSize;
						writer.notifyAll();
					}
				}
			}
		} else {
			throw new IOException();
		}
	}

	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1363854656")
	public final int readByte() throws IOException
	{
		return this.input.readByte();
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-2125512046")
	public final int availableBytes() throws IOException
	{
		return BufferedStreamReader.getAvailable(this.input);
	}

	@Override
	protected final void finalize()
	{
		this.closeConnection();
	}
}
