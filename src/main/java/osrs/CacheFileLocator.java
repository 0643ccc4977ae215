/*
 * Maps a name to a File in CacheRoot.directory and checks, on the first request for that name,
 * that the file can be opened, read and written. A file that passes is stored in the table, and
 * later requests return it without touching the disk.
 */
package osrs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
 * Files in the cache directory, each checked to be writable the first time it is asked for.
 */
public final class CacheFileLocator {
	private static final Hashtable files = new Hashtable(16);

	public static File getFile(String name) {
		// CacheRoot must be set up before any lookup; an earlier call throws.
		if (!CacheRoot.initialized) {
			throw new RuntimeException("");
		}
		File found = (File)files.get(name);
		if (found != null) {
			return found;
		}
		File file = new File(CacheRoot.directory, name);
		RandomAccessFile access = null;
		try {
			File parent = new File(file.getParent());
			if (!parent.exists()) {
				throw new RuntimeException("");
			}
			access = new RandomAccessFile(file, "rw");
			// Writing the first byte back unchanged tests write access without altering the file;
			// an empty file stays empty.
			int first = access.read();
			if (first != -1) {
				access.seek(0L);
				access.write(first);
			}
			access.seek(0L);
			access.close();
			files.put(name, file);
			return file;
		} catch (Exception e) {
			try {
				if (access != null) {
					access.close();
				}
			} catch (Exception ex) {
				;
			}
			throw new RuntimeException();
		}
	}
}
