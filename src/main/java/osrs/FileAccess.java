/*
 * Moves a cached file's position by passing the seek straight through.
 */
package osrs;

import java.io.IOException;

public final class FileAccess {
	static void seek(BufferedFileCache file, long position) throws IOException {
		file.seek(position);
	}
}
