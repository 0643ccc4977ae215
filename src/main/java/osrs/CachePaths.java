package osrs;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Finding the cache directory.
 */
public final class CachePaths {
	// The cache directory: cacheName is the folder that the settings name, with subName as a folder
	// under it when not empty. A later attempt, after a file in the folder could not be opened for
	// writing, takes the folder name with the attempt number added.
	public static File resolve(String cacheName, String subName, int attempt) {
		// For example, resolve("cache", "", 2) gives the folder "cache2", and a null subName gives
		// the same.
		File directory = new File(attempt == 0 ? cacheName : cacheName + attempt);
		return subName == null || subName.isEmpty() ? directory : new File(directory, subName);
	}

	// True when the file can be opened, read and written back; with delete set it is removed
	// afterwards.
	public static boolean probeFile(File file, boolean delete) {
		try {
			// "rw" creates the file when it is absent, so with delete false a probe leaves an
			// empty file behind.
			RandomAccessFile access = new RandomAccessFile(file, "rw");
			int first = access.read();
			if (first != -1) {
				access.seek(0L);
				access.write(first);
			}
			access.seek(0L);
			access.close();
			// With delete set, a successful probe leaves no file.
			if (delete) {
				file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
