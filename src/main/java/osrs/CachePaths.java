package osrs;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Finding the cache directory.
 */
public final class CachePaths {
	// On the first attempt an existing writable cache under one of the candidate directories is
	// used; otherwise, and on later attempts, a directory under the user home numbered by attempt.
	public static File resolve(String cacheName, String subName, int attempt) {
		String suffix = attempt == 0 ? "" : "" + attempt;
		if (attempt == 0) {
			for (int i = 0; i < CacheNames.prefixes.length; ++i) {
				for (int j = 0; j < CacheDirectories.candidates.length; ++j) {
					File directory = new File(CacheDirectories.candidates[j] + CacheNames.prefixes[i] + File.separatorChar + cacheName + File.separatorChar);
					if (directory.exists() && probeFile(new File(directory, "test.dat"), true)) {
						return directory;
					}
				}
			}
		}
		return new File(UserPaths.tag + "jagexcache" + suffix + File.separatorChar + cacheName + File.separatorChar + subName + File.separatorChar);
	}

	// True when the file can be opened, read and written back; with delete set it is removed
	// afterwards.
	public static boolean probeFile(File file, boolean delete) {
		try {
			RandomAccessFile access = new RandomAccessFile(file, "rw");
			int first = access.read();
			access.seek(0L);
			access.write(first);
			access.seek(0L);
			access.close();
			if (delete) {
				file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
