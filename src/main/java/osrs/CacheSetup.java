/*
 * Sets CacheFiles.randomFile from random.dat. It looks in UserPaths.userHome first, then under
 * each parent directory and cache name pair, and takes the first file it finds. When none is
 * found, it creates the file in the home directory.
 */
package osrs;

import java.io.File;
import java.io.IOException;

/**
 * Opens random.dat: in the user home, else in an existing cache location, else created in the
 * user home.
 */
public final class CacheSetup {
	public static void prepare() {
		try {
			File file = new File(UserPaths.userHome, "random.dat");
			if (file.exists()) {
				CacheFiles.randomFile = new BufferedFileCache(new ByteFile(file, "rw", 25L), 24);
			} else {
				// Prefixes are the outer loop, so each parent is tried for one name before the
				// next name. Parent and name are joined with no separator.
				search:
				for (int i = 0; i < CacheNames.prefixes.length; ++i) {
					for (int j = 0; j < CacheDirectories.candidates.length; ++j) {
						File candidate = new File(CacheDirectories.candidates[j] + CacheNames.prefixes[i] + File.separatorChar + "random.dat");
						if (candidate.exists()) {
							CacheFiles.randomFile = new BufferedFileCache(new ByteFile(candidate, "rw", 25L), 24);
							break search;
						}
					}
				}
			}
			if (CacheFiles.randomFile == null) {
				// Opening in "rw" mode creates the missing file; the boolean result is ignored.
				CachePaths.probeFile(file, false);
				CacheFiles.randomFile = new BufferedFileCache(new ByteFile(file, "rw", 25L), 24);
			}
		} catch (IOException e) {
			;
		}
	}
}
