package osrs;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

import net.runelite.mapping.ObfuscatedName;

/**
 * A random access file that refuses to grow past a maximum size.
 */
@ObfuscatedName("uv")
public final class ByteFile {
	RandomAccessFile file;
	final long maxSize;
	long position;

	// A file already longer than maxSize is deleted and started again. The first byte is
	// rewritten so that a file that cannot be written fails here.
	public ByteFile(File path, String mode, long maxSize) throws IOException {
		// -1 means no size limit.
		if (maxSize == -1L) {
			maxSize = Long.MAX_VALUE;
		}
		if (path.length() > maxSize) {
			path.delete();
		}
		this.file = new RandomAccessFile(path, mode);
		this.maxSize = maxSize;
		this.position = 0L;
		int first = this.file.read();
		// An empty file is not rewritten, and in mode "r" nothing is written.
		if (first != -1 && !mode.equals("r")) {
			this.file.seek(0L);
			this.file.write(first);
		}
		this.file.seek(0L);
	}

	final void seek(long position) throws IOException {
		this.file.seek(position);
		this.position = position;
	}

	public final void write(byte[] bytes, int offset, int count) throws IOException {
		// Nothing of the request is written. The byte put at maxSize leaves the file longer than
		// maxSize, so the next constructor deletes it.
		if (this.position + (long)count > this.maxSize) {
			this.file.seek(this.maxSize);
			this.file.write(1);
			throw new EOFException();
		}
		this.file.write(bytes, offset, count);
		this.position += (long)count;
	}

	public final int read(byte[] bytes, int offset, int count) throws IOException {
		int read = this.file.read(bytes, offset, count);
		// At end of file read returns -1 and the position stays where it is.
		if (read > 0) {
			this.position += (long)read;
		}
		return read;
	}

	// Closes the file, first forcing its contents to disk when sync is set.
	public static void close(ByteFile byteFile, boolean sync) throws IOException {
		if (byteFile.file != null) {
			if (sync) {
				try {
					byteFile.file.getFD().sync();
				} catch (SyncFailedException e) {
					// A failed sync is ignored, and the file is still closed.
					;
				}
			}
			byteFile.file.close();
			// The null field makes a second close do nothing.
			byteFile.file = null;
		}
	}
}
