package osrs;

/**
 * A disk job for the io thread: type 0 writes data to the store under the node's hash, type 1
 * reads it and hands it to the owner.
 */
public final class IoRequest extends Node {
	/**
	 * 0 for a write, 1 for a read; the node's hash holds the entry id.
	 */
	int type;
	byte[] data;
	SectorStore store;
	IndexStore owner;
}
