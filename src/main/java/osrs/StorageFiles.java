/*
 * Holds one shared buffered file cache in a static field.
 */
package osrs;

public final class StorageFiles {
	static BufferedFileCache buffer;
}
